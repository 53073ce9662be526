/*
 * Holds five named int values, 2132148224 to 2132148230, rising with name order and never
 * repeating.
 */
package com.fennotro;

public abstract class XmlResources
{
    public static int backup_rules = 2132148224;
    public static int data_extraction_rules = 2132148225;
    public static int network_security_config = 2132148228;
    public static int provider_paths = 2132148229;
    public static int remote_config_defaults = 2132148230;
}
