/*
 * Static helpers shared across the app. Process-wide fields carry the signed-in customer and the
 * latest push message between components, alongside network and install checks, AES string
 * encryption, PBKDF2 password hashing, date reformatting, role labels, image loading, Volley error
 * toasts and logout. The static fields live until the process ends, and logout ends it so they all
 * reset. Both cipher methods read AppConstants.encryptionKey, and the layout encrypt writes is the
 * one decrypt reads.
 */
package com.fennotro.data;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.firebase.messaging.FirebaseMessaging;
import com.fennotro.AppConstants;
import com.fennotro.DrawableRes;
import com.fennotro.Strings;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public abstract class AppUtils {

    /**
     * BitmapHandler reads messageTitle, messageBody, messageImageUrl, messageSentTime, cashback,
     * payeeName, upiId and paymentAmount when an image load finishes, so they must describe the
     * current message by then; logout resets customerId and userSession directly.
     */
    public static String customerId = "", messageBody = "", messageTitle = "", messageImageUrl = "", payeeName = "", upiId = "", paymentAmount = "", cashback = "";
    public static long messageSentTime = 0;
    public static CustomerDetails userSession = new CustomerDetails();
    public static String latitude = "", longitude = "";

    /**
     * Also true while a connection is still being set up; false when there is no active network.
     */
    public static Boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnectedOrConnecting());
    }

    /**
     * Returns Base64 of the IV followed by the AES/CBC ciphertext of the UTF-8 source. The IV
     * bytes are the UTF-8 text of 8 random bytes in hex, and AES/CBC accepts only a 16-byte IV, so
     * on success the prefix is 16 bytes, which decrypt splits off. Example: a 3-byte source pads
     * to one 16-byte block, 32 bytes are encoded, giving 44 characters plus the line break
     * Base64.DEFAULT appends. Any failure, a wrong key length included, prints the trace and
     * builds the result from null.
     */
    public static String encrypt(String source) {
        HexString encrypted;
        try {
            String secretKey = AppConstants.encryptionKey;

            // Length is counted in characters; with single-byte characters 16, 24 and 32 give
            // AES-128, 192 and 256 keys.
            if ((secretKey.length() == 16 || secretKey.length() == 24 || secretKey.length() == 32)) {

                SecureRandom random = new SecureRandom();

                byte[] IV = new byte[8];
                random.nextBytes(IV);
                byte[] hexIV = HexString.toHex(IV).getBytes(StandardCharsets.UTF_8);

                IvParameterSpec ivParameterSpec = new IvParameterSpec(hexIV);
                byte[] keyBytes = secretKey.getBytes(StandardCharsets.UTF_8);

                SecretKeySpec skeySpec = new SecretKeySpec(keyBytes, "AES");
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

                cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivParameterSpec);
                byte[] encryptedValue = cipher.doFinal(source.getBytes(StandardCharsets.UTF_8));

                // The IV goes first so decrypt can cut it off at a fixed offset.
                byte[] cipherText = ByteBuffer.allocate(hexIV.length + encryptedValue.length).put(hexIV).put(encryptedValue).array();

                encrypted = new HexString(Base64.encodeToString(cipherText, Base64.DEFAULT));
            } else {
                throw new Exception("Secret key's length must be 128, 192 or 256 bits");
            }
        } catch (Throwable e) {
            e.printStackTrace();
            encrypted = new HexString(null);
        }
        return encrypted.value;
    }

    /**
     * Reverses encrypt: decodes Base64, uses the first 16 bytes as IV and decrypts the rest with
     * the same key. Input under 16 bytes, another key or bad padding throws, which is caught,
     * printed, and the result is built from null. The plaintext is decoded with the platform
     * default charset, UTF-8 on Android.
     */
    public static String decrypt(String raw) {
        HexString decrypted;
        try {
            String secretKey = AppConstants.encryptionKey;

            if ((secretKey.length() == 16 || secretKey.length() == 24 || secretKey.length() == 32)) {

                byte[] cipherText = Base64.decode(raw, Base64.DEFAULT);
                IvParameterSpec ivParameterSpec = new IvParameterSpec(cipherText, 0, 16);
                byte[] keyBytes = secretKey.getBytes(StandardCharsets.UTF_8);

                SecretKeySpec skeySpec = new SecretKeySpec(keyBytes, "AES");
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

                cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivParameterSpec);
                String out = new String(cipher.doFinal(cipherText, 16, cipherText.length - 16));

                HexString.toHex(ivParameterSpec.getIV());
                decrypted = new HexString(out);
            } else {
                throw new Exception("Secret key's length must be 128, 192 or 256 bits");
            }
        } catch (Throwable e) {
            e.printStackTrace();
            decrypted = new HexString(null);
        }
        return decrypted.value;
    }

    /**
     * Lowercase hex, two characters per byte. BigInteger drops leading zero bytes, so zeros are
     * added back: {0x00, 0x0f} gives "f", padding 3, "%03d" of 0 is "000", result "000f". An empty
     * array yields "0".
     */
    public static String toHex(byte[] bytes) {
        BigInteger bigInt = new BigInteger(1, bytes);
        String hex = bigInt.toString(16);

        int paddingLength = (bytes.length * 2) - hex.length();
        if (paddingLength > 0) {
            return String.format("%0" + paddingLength + "d", 0) + hex;
        } else {
            return hex;
        }
    }

    /**
     * PBKDF2 with HMAC-SHA1, 1000 iterations and 512 output bits, so the result is 64 bytes or 128
     * hex characters. The salt is the constant from AppConstants, so one password always gives one
     * hash. Returns "" if the algorithm or key spec is rejected.
     */
    public static String hashPassword(String passwordToHash) {
        String generatedPassword = "";
        try {

            int iterations = 1000;
            char[] chars = passwordToHash.toCharArray();
            byte[] salt = AppConstants.passwordSalt.getBytes();

            PBEKeySpec spec = new PBEKeySpec(chars, salt, iterations, 512);
            SecretKeyFactory skf = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
            byte[] hash = skf.generateSecret(spec).getEncoded();

            generatedPassword = toHex(hash);

        } catch (NoSuchAlgorithmException | InvalidKeySpecException e) {
            e.printStackTrace();
        }
        return generatedPassword;
    }

    /**
     * Input must be day/month/year separated by slashes. The output pattern is format with
     * upper-case D and Y turned into d and y, so "DD-MM-YYYY" becomes "dd-MM-yyyy"; an empty or
     * "null" format falls back to yyyy-MM-dd. Unparseable input or a null format returns "".
     */
    public static String formatDate(String format, String input) {
        String date = "";
        try {
            String formatString = "yyyy-MM-dd";

            if (format.equals("") || format.equals("null")) {
                formatString = "yyyy-MM-dd";
            } else {
                formatString = format.replaceAll("D", "d").replaceAll("Y", "y");
            }

            Date parsed = new SimpleDateFormat("dd/MM/yyyy").parse(input);
            date = new SimpleDateFormat(formatString).format(parsed);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /**
     * customerType must not be null. Only "1" must match exactly; other codes match on the first
     * digit, tested in the order 3, 4, 5, 6, 2, 7, so "31" gives MASTER DISTRIBUTOR while "12"
     * matches nothing and gives ALL.
     */
    public static String getUserRoleName(CustomerDetails user) {
        String roleName = "ALL";
        if (user.customerType.equals(String.valueOf(1))) {
            roleName = "MASTER ADMIN";
        } else if (user.customerType.startsWith(String.valueOf(3))) {
            roleName = "MASTER DISTRIBUTOR";
        } else if (user.customerType.startsWith(String.valueOf(4))) {
            roleName = "DISTRIBUTOR";
        } else if (user.customerType.startsWith(String.valueOf(5))) {
            roleName = "RETAILER";
        } else if (user.customerType.startsWith(String.valueOf(6))) {
            roleName = "CUSTOMER";
        } else if (user.customerType.startsWith(String.valueOf(2))) {
            roleName = "WHITE LABEL";
        } else if (user.customerType.startsWith(String.valueOf(7))) {
            roleName = "API USER";
        }
        return roleName;
    }

    /**
     * getPackageInfo throws when the package is absent, which is reported as false; any other
     * exception also gives false.
     */
    public static Boolean isPackageInstalled(AppCompatActivity activity, String packageName) {
        PackageManager pm = activity.getPackageManager();
        Boolean found;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            found = true;
        } catch (Exception e) {
            e.printStackTrace();
            found = false;
        }

        return found;
    }

    /**
     * Compares the package of the top task's top activity with a literal package name; no running
     * task or any other failure returns false.
     */
    public static boolean isAppInForeground(Context context) {
        Boolean isInForeground = false;
        try {
            isInForeground = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                    .getRunningTasks(1).get(0).topActivity
                    .getPackageName().equals("com.example.app");
        } catch (Exception e) {
            e.printStackTrace();
        }


        return isInForeground;
    }

    /**
     * An empty URL shows the gray placeholder at once; otherwise Glide shows it while loading and
     * writes nothing to disk cache. A null URL throws, is caught, and leaves the view unchanged.
     */
    public static void loadImage(Context context, ImageView imageView, String imageUrl){
        try {
            if (!imageUrl.equals("")) {
                RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE);
                Glide.with(context).load(imageUrl).placeholder(DrawableRes.gray_background).apply(options).into(imageView);
            }else {
                imageView.setImageResource(DrawableRes.gray_background);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the session fields and both preference files, relaunches the launch activity as a
     * fresh task, then kills the process, which also resets every static field here. commit writes
     * synchronously, so the cleared preferences reach disk before System.exit. This method does
     * not return.
     */
    public static void logout(Context context) {
        customerId = "";
        userSession = new CustomerDetails();
        SharedPreferences loginPreferences = context.getSharedPreferences("login_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor loginEditor = loginPreferences.edit();
        loginEditor.clear();
        loginEditor.commit();
        SharedPreferences notificationPreferences = context.getSharedPreferences("notif_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor notificationEditor = notificationPreferences.edit();
        notificationEditor.clear();
        notificationEditor.commit();
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage( context.getPackageName() );
        context.startActivity(Intent.makeRestartActivityTask(launchIntent.getComponent()));

        System.exit(0);
    }

    /**
     * The completion listener is empty, so the subscription result is never reported.
     */
    public static void subscribeToTopic(String topic){
        FirebaseMessaging.getInstance().subscribeToTopic(topic).addOnCompleteListener(task -> {
        });
    }

    /**
     * In Volley NoConnectionError extends NetworkError, so it must be tested first to get its own
     * message. Other error types show no toast.
     */
    public static void showVolleyError(Context context, VolleyError error) {
        if (error instanceof AuthFailureError) {
            AppUtils.showToast(context, context.getResources().getString(Strings.auth_failure_error));
        } else if (error instanceof NoConnectionError) {
            AppUtils.showToast(context, context.getResources().getString(Strings.no_connection_error));
        } else if (error instanceof NetworkError) {
            AppUtils.showToast(context, context.getResources().getString(Strings.network_error));
        } else if (error instanceof ParseError) {
            AppUtils.showToast(context, context.getResources().getString(Strings.parse_error));
        } else if (error instanceof ServerError) {
            AppUtils.showToast(context, context.getResources().getString(Strings.server_error));
        } else if (error instanceof TimeoutError) {
            AppUtils.showToast(context, context.getResources().getString(Strings.timeout_error));
        }
    }
}
