/*
 * Uploads one file with a single HTTP PUT to UpYun's REST API. It signs the request from the
 * method, the bucket-qualified path, a GMT date, the content length and the MD5 of the password,
 * and reports success only for status 200. The signed date and length are the same values sent in
 * the Date header and used as the fixed streaming length, so they stay consistent.
 */
package com.ixrotra.attendantfdog.utils;

import com.dortaza.wick.tools.MD5;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 又拍云 REST 上传: PUT {apiUrl}/{bucket}{filePath}, 以操作员签名认证.
 */
public class UpYun {
    private final String apiUrl;
    private final String bucketName;
    private final String userName;
    private final String password;

    public UpYun(String apiUrl, String bucketName, String userName, String password) {
        this.apiUrl = apiUrl;
        this.bucketName = bucketName;
        this.userName = userName;
        this.password = password;
    }

    /**
     * 上传文件到 filePath (以 "/" 开头), auto 为 true 时自动创建目录; 返回是否上传成功.
     */
    public boolean writeFile(String filePath, File file, boolean auto) throws IOException {
        String uri = "/" + bucketName + filePath;
        // English day and month names in GMT, as HTTP dates use; the device's locale or time zone
        // would otherwise change the signed text.
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        String date = format.format(new Date());
        long length = file.length();
        // uri is the same "/bucket/path" string that is appended to apiUrl, so the signed path
        // matches the requested one.
        String sign = MD5.encrypt("PUT&" + uri + "&" + date + "&" + length + "&" + MD5.encrypt(password));

        HttpURLConnection conn = (HttpURLConnection) new URL(apiUrl + uri).openConnection();
        try {
            conn.setRequestMethod("PUT");
            conn.setDoOutput(true);
            // Fixed-length mode sends Content-Length and streams without buffering the whole body;
            // the bytes written must equal this length.
            conn.setFixedLengthStreamingMode((int) length);
            conn.setRequestProperty("Date", date);
            conn.setRequestProperty("Authorization", "UpYun " + userName + ":" + sign);
            if (auto) {
                conn.setRequestProperty("Mkdir", "true");
            }
            // Opened inside the outer try, so disconnect still runs if the file cannot be opened.
            InputStream in = new FileInputStream(file);
            OutputStream out = null;
            try {
                out = conn.getOutputStream();
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                in.close();
                if (out != null) {
                    out.close();
                }
            }
            // Reading the status completes the exchange. Any other code, including 201, gives
            // false, while I/O errors propagate as IOException.
            return conn.getResponseCode() == HttpURLConnection.HTTP_OK;
        } finally {
            conn.disconnect();
        }
    }
}
