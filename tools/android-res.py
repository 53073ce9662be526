#!/usr/bin/env python3
"""generate-sources step: unpacks the AARs Maven resolved (target/aars.txt), puts their classes on the
class path (target/classes), rewrites their resources into what Debian's aapt v1 accepts, links them
with src/main/res into target/resources.ap_, writes com.fennotro.R and each library's R, and writes
Robolectric's test_config.properties."""
import glob, os, re, shutil, subprocess, sys, zipfile

BASE = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(BASE, "target")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
APP_PACKAGE = "com.fennotro"
MAX_API = 29


def framework_attrs():
    out = subprocess.run(["aapt", "dump", "resources", FRAMEWORK], capture_output=True, text=True).stdout
    return set(re.findall(r"android:attr/(\w+)", out))


def unpack(aar):
    name = os.path.basename(aar)[:-4]
    dest = os.path.join(T, "aar", name)
    stamp = os.path.join(T, "stamps", name + ".aar")
    if not os.path.exists(stamp):
        shutil.rmtree(dest, ignore_errors=True)
        zipfile.ZipFile(aar).extractall(dest)
        for jar in [os.path.join(dest, "classes.jar")] + glob.glob(os.path.join(dest, "libs", "*.jar")):
            if os.path.exists(jar):
                with zipfile.ZipFile(jar) as z:
                    for n in z.namelist():
                        if not n.startswith("META-INF/") and not n.endswith("/"):
                            z.extract(n, os.path.join(T, "classes"))
        os.makedirs(os.path.dirname(stamp), exist_ok=True)
        open(stamp, "w").close()
    return name, dest


def api_of(dirname):
    m = re.search(r"-v(\d+)$", dirname)
    return int(m.group(1)) if m else 0


def drop_unknown_android_attrs(text, attrs):
    text = re.sub(r'<item name="android:(\w+)"[^>]*>.*?</item>\s*',
                  lambda m: m.group(0) if m.group(1) in attrs else "", text, flags=re.S)
    text = re.sub(r'<item name="android:(\w+)"[^>]*/>\s*',
                  lambda m: m.group(0) if m.group(1) in attrs else "", text)
    text = re.sub(r'\sandroid:(\w+)="[^"]*"', lambda m: m.group(0) if m.group(1) in attrs else "", text)
    return text


def rewrite_values(text, attrs, macros):
    def styleable(m):
        body = m.group(2)
        body = re.sub(r'<attr\b[^>/]*name="android:(\w+)"[^>/]*(/>|>.*?</attr>)',
                      lambda a: '<attr name="android:%s"/>' % a.group(1) if a.group(1) in attrs else "", body, flags=re.S)
        return m.group(1) + body + "</declare-styleable>"
    text = re.sub(r'(<declare-styleable[^>]*>)(.*?)</declare-styleable>', styleable, text, flags=re.S)
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<id name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<macro name="[^"]+">.*?</macro>\s*', "", text, flags=re.S)
    text = re.sub(r'<dimen name="([^"]+)">([0-9.]+%)</dimen>',
                  r'<item name="\1" type="dimen" format="fraction">\2</item>', text)
    for name, value in macros.items():
        text = text.replace("@macro/" + name, value)
    if "%s" in text:
        text = re.sub(r'<string name="([^"]+)">([^<]*%s[^<]*%s[^<]*)</string>',
                      r'<string name="\1" formatted="false">\2</string>', text)
    return drop_unknown_android_attrs(text, attrs)


AAPT_ATTR = re.compile(r'<aapt:attr name="([^"]+)">\s*(.*?)\s*</aapt:attr>', re.S)
ANIMATOR_TAGS = ("objectAnimator", "animator", "set", "propertyValuesHolder")


def rewrite_file(text, attrs, macros, res_out, typedir, fname):
    """Layout/drawable/... files: @id -> @+id, unknown android attrs dropped, inline aapt:attr drawables
    moved to files of their own."""
    text = text.replace("@id/", "@+id/")
    for name, value in macros.items():
        text = text.replace("@macro/" + name, value)
    n = 0
    while True:
        m = AAPT_ATTR.search(text)
        if not m:
            break
        n += 1
        attr, child = m.group(1), m.group(2)
        tag = re.match(r"<([\w.:-]+)", child).group(1)
        rtype = "animator" if tag in ANIMATOR_TAGS else ("interpolator" if "Interpolator" in tag else "drawable")
        qual = typedir.split("-", 1)[1] if "-" in typedir else ""
        newname = "%s__aapt_%d" % (fname[:-4], n)
        d = os.path.join(res_out, rtype + ("-" + qual if qual else ""))
        os.makedirs(d, exist_ok=True)
        if "xmlns:android" not in child:
            child = re.sub(r"^<([\w.:-]+)", r'<\1 xmlns:android="http://schemas.android.com/apk/res/android"', child, 1)
        if "aapt:" in child and "xmlns:aapt" not in child:
            child = re.sub(r"^<([\w.:-]+)", r'<\1 xmlns:aapt="http://schemas.android.com/aapt"', child, 1)
        open(os.path.join(d, newname + ".xml"), "w").write('<?xml version="1.0" encoding="utf-8"?>\n' + child + "\n")
        # put the reference on the parent element: the nearest opening tag before the aapt:attr
        start = text.rfind("<", 0, m.start())
        while text[start + 1] in "/!":
            start = text.rfind("<", 0, start)
        gt = text.find(">", start)
        selfref = ' %s="@%s/%s"' % (attr, rtype, newname)
        text = text[:gt] + selfref + text[gt:m.start()] + text[m.end():]
    return drop_unknown_android_attrs(text, attrs)


def rewrite_res(name, src, attrs):
    out = os.path.join(T, "aar-res", name)
    stamp = os.path.join(T, "stamps", name + ".res")
    if os.path.exists(stamp):
        return out
    shutil.rmtree(out, ignore_errors=True)
    os.makedirs(out)
    macros = {}
    for f in glob.glob(os.path.join(src, "values*", "*.xml")):
        for m in re.finditer(r'<macro name="([^"]+)">(.*?)</macro>', open(f, encoding="utf-8").read(), re.S):
            macros[m.group(1)] = m.group(2).strip()
    for typedir in sorted(os.listdir(src)):
        if api_of(typedir) > MAX_API:
            continue
        os.makedirs(os.path.join(out, typedir), exist_ok=True)
        for fname in os.listdir(os.path.join(src, typedir)):
            path = os.path.join(src, typedir, fname)
            dest = os.path.join(out, typedir, fname)
            if not fname.endswith(".xml"):
                shutil.copy(path, dest)
                continue
            text = open(path, encoding="utf-8").read()
            if typedir.startswith("values"):
                text = rewrite_values(text, attrs, macros)
            else:
                text = rewrite_file(text, attrs, macros, out, typedir, fname)
            open(dest, "w", encoding="utf-8").write(text)
    open(stamp, "w").close()
    return out


def read_rtxt(path):
    entries = []
    for line in open(path):
        parts = line.split(None, 3)
        if len(parts) == 4:
            entries.append(parts)
    return entries


def write_library_r(packages, app_symbols):
    for pkg, names in sorted(packages.items()):
        lines = ["package %s;" % pkg, "", "public final class R {"]
        by_type = {}
        for kind, rtype, name in sorted(names):
            by_type.setdefault(rtype, []).append((kind, name))
        for rtype, items in sorted(by_type.items()):
            lines.append("  public static final class %s {" % rtype)
            for kind, name in items:
                key = (rtype, name)
                if key not in app_symbols and rtype == "styleable" and name == "ColorStateListItem_android_lStar":
                    key = (rtype, "ColorStateListItem_lStar")
                value = app_symbols.get(key, ("int[]" if kind == "int[]" else "int", "{ }" if kind == "int[]" else "0"))[1]
                if kind == "int[]":
                    lines.append("    public static final int[] %s = %s;" % (name, value if value.startswith("{") else "{ }"))
                else:
                    lines.append("    public static final int %s = %s;" % (name, value if not value.startswith("{") else "0"))
            lines.append("  }")
        lines.append("}")
        d = os.path.join(T, "generated-sources", "r", *pkg.split("."))
        os.makedirs(d, exist_ok=True)
        open(os.path.join(d, "R.java"), "w").write("\n".join(lines) + "\n")


def main():
    attrs = framework_attrs()
    aar_paths = [p for p in open(os.path.join(T, "aars.txt")).read().strip().split(":") if p]
    res_dirs, packages = [], {}
    for aar in aar_paths:
        name, dest = unpack(aar)
        if os.path.isdir(os.path.join(dest, "res")):
            res_dirs.append(rewrite_res(name, os.path.join(dest, "res"), attrs))
        manifest = os.path.join(dest, "AndroidManifest.xml")
        rtxt = os.path.join(dest, "R.txt")
        if os.path.exists(manifest) and os.path.exists(rtxt):
            pkg = re.search(r'package="([^"]+)"', open(manifest).read()).group(1)
            packages.setdefault(pkg, set()).update((k, t, n) for k, t, n, _ in read_rtxt(rtxt))
    gen = os.path.join(T, "generated-sources", "r")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    rdir = os.path.join(T, "r-txt")
    os.makedirs(rdir, exist_ok=True)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--custom-package", APP_PACKAGE,
           "-M", os.path.join(BASE, "src/main/AndroidManifest.xml"), "-S", os.path.join(BASE, "src/main/res")]
    for d in res_dirs:
        cmd += ["-S", d]
    if os.path.isdir(os.path.join(BASE, "src/main/assets")):
        cmd += ["-A", os.path.join(BASE, "src/main/assets")]
    cmd += ["-I", FRAMEWORK, "-J", gen, "--output-text-symbols", rdir, "-F", os.path.join(T, "resources.ap_")]
    r = subprocess.run(cmd, capture_output=True, text=True)
    errors = [l for l in r.stderr.splitlines() if "warning" not in l.lower() and "nothing matches overlay" not in l]
    if r.returncode != 0:
        sys.stderr.write("\n".join(errors) + "\n")
        sys.exit(r.returncode)
    app_symbols = {(t, n): (k, v.strip()) for k, t, n, v in read_rtxt(os.path.join(rdir, "R.txt"))}
    packages.pop(APP_PACKAGE, None)
    write_library_r(packages, app_symbols)
    cfg = os.path.join(T, "test-classes", "com", "android", "tools")
    os.makedirs(cfg, exist_ok=True)
    open(os.path.join(cfg, "test_config.properties"), "w").write(
        "android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n" % (
            os.path.join(BASE, "src/main/AndroidManifest.xml"), os.path.join(T, "resources.ap_"), APP_PACKAGE))


if __name__ == "__main__":
    main()
