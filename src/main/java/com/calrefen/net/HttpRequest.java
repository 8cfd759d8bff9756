/*
 * Static helpers that send HTTP requests through java.net connections and return or save what the
 * server sends back. A GET builds a query string from a map and returns the response text. The
 * POST helpers send url-encoded or multipart form data (including file contents) or a raw text
 * body, and report the outcome as a Result. A download copies a response body into a local file.
 * Each request method defaults empty charsets to utf-8, parses the URL, configures and opens the
 * connection, writes any body, and then reads the reply line by line. Failures are logged and
 * returned as null, a false Result, or false, depending on the method.
 */
package com.calrefen.net;

import com.calrefen.Result;
import com.calrefen.javascript.Json;
import com.calrefen.log.LogLevel;
import com.calrefen.log.Logger;
import com.calrefen.utils.StringUtils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Every member is static, and the only shared values are the constants, so calls keep no state
 * between them.
 */
public class HttpRequest {

    /**
     * 传递二进制值（如文件内容）时使用的编码类型
     */
    public static final String ENCTYPE_MULTIPART_FROM_DATA = "multipart/form-data";
    /**
     * The postData overload that takes a header map falls back to this encoding when no
     * Content-Type header is given.
     */
    public static final String ENCTYPE_APPLICATION_X_WWW_FORM_URLENCODED = "application/x-www-form-urlencoded";
    /**
     * In a multipart body, each delimiter is this prefix plus the boundary, and the closing
     * delimiter also ends with this prefix.
     */
    private static final String POST_PREFIX = "--";
    /**
     * Multipart part headers and delimiters must end with CRLF, not the platform line separator.
     */
    private static final String POST_NEWLINE = "\r\n";

    public static String getText(String url) {
        // Uses utf-8 for both encoding the query values and decoding the reply.
        return getText(url, "utf-8", "utf-8");
    }

    public static String getText(String url, String requestCharset, String responseCharset) {
        // Passes a null parameter map, so the URL is requested exactly as given.
        return getText(url, null, requestCharset, responseCharset);
    }

    /**
     * Returns null when the URL is empty, is malformed, or cannot be opened or connected. A
     * failure while reading is only logged, so the caller then gets whatever text was read before
     * it, possibly an empty string.
     */
    public static String getText(String url, Map<String, ?> paramMap, String requestCharset, String responseCharset) {
        if (StringUtils.isNullOrEmpty(requestCharset)) requestCharset = "utf-8";
        if (StringUtils.isNullOrEmpty(responseCharset)) responseCharset = "utf-8";
        // 判断URL是否为空
        if (StringUtils.isNullOrEmpty(url)) {
            Logger.write(LogLevel.Error, "Please specify the connection url");
            return null;
        }
        //参数列表如果存在，则将参数追加到URL字符串尾部
        //*********************************************************
        if (paramMap != null && paramMap.size() > 0) {
            // Entries whose value is null are skipped. Keys are appended as they are, and values
            // are URL-encoded with requestCharset, so {q: "a b", n: null} becomes "q=a+b".
            StringBuffer paramsSb = new StringBuffer();
            for (Map.Entry<String, ?> entry : paramMap.entrySet()) {
                //忽略值为空的参数
                if (entry.getValue() == null) continue;
                if (paramsSb.length() > 0)
                    paramsSb.append("&");
                try {
                    paramsSb.append(entry.getKey() + "=" + URLEncoder.encode(entry.getValue().toString(), requestCharset));
                } catch (UnsupportedEncodingException ex) {
                    // The stack trace is printed and the loop continues with the next entry.
                    ex.printStackTrace();
                }
            }
            // If every value was null the builder stays empty and the URL is left untouched.
            if (paramsSb.length() > 0) {
                url += (url.indexOf("?") > 0 ? "&" : "?");
                url += paramsSb.toString();
            }
        }
        //*********************************************************
        URL u = null;
        try {
            u = new URL(url);
        } catch (MalformedURLException ex) {
            Logger.write(LogLevel.Error, String.format("Url %s format error,%s", url, ex.getMessage()));
            return null;
        }
        //===================建立查询到的资源的连接===================
        URLConnection con;
        try {
            // Opening the connection does not contact the server yet, so the request properties
            // below can still be set before connect().
            con = u.openConnection();
            Logger.write(LogLevel.Info, String.format("Open connection to %s success", url));
        } catch (IOException ex) {
            Logger.write(LogLevel.Error, String.format("Open connection to %s failure,%s", url, ex.getMessage()));
            return null;
        }

        // 请求头Accept节优先级： */* < type/* < type/subtype < type/subtype;参数列表。
        con.setRequestProperty("Accept", "*/*");
        // 保持持久连接http1.1
        con.setRequestProperty("Connection", "Keep-Alive");
        // These properties must be set before connect(), because a URLConnection rejects request
        // properties once it is connected.
        con.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 6.3; WOW64; Trident/7.0; rv:11.0) like Gecko");
        // 设置连接主机超时
        con.setConnectTimeout(60 * 1000);
        // 设置从主机读取数据超时
        con.setReadTimeout(60 * 1000);
        try {
            con.connect();
            Logger.info(String.format("Connection to %s success", url));
        } catch (IOException ex) {
            Logger.write(LogLevel.Error, String.format("Connection to %s failure,%s", url, ex.getMessage()));
            return null;
        }

        BufferedReader bufferedReader = null;
        StringBuffer sb = new StringBuffer();
        try {
            Logger.info(String.format("Reading %s response", url));
            // For an HTTP error status, HttpURLConnection throws from getInputStream. The catch
            // below then logs it and the method returns the empty text.
            bufferedReader = new BufferedReader(new InputStreamReader(con.getInputStream(), responseCharset));
            String line = "";
            // Lines are rejoined with the platform separator, so the server's own line endings
            // (CRLF or LF) are not kept.
            String lineSeparator = System.getProperty("line.separator");
            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line);
                sb.append(lineSeparator);
            }
            if (sb.length() > 0) {
                // Drops the separator added after the last line. On Linux, "a", "b" gives
                // "a\nb\n", and removing the last character leaves "a\nb".
                sb.delete(sb.length() - lineSeparator.length(), sb.length());
                Logger.info(String.format("Url %s responsed:%s%s", url, lineSeparator, sb));
            }
        } catch (IOException ex) {
            Logger.write(LogLevel.Error, String.format("Reading %s response failure, %s", url, ex.getMessage()));
        } finally {
            if (bufferedReader != null)
                try {
                    bufferedReader.close();
                } catch (IOException ex) {
                    Logger.write(LogLevel.Error, String.format("Close reader failure, %s", ex.getMessage()));
                }
        }
        return sb.toString();
    }

    /**
     * 默认以multipart/form-data提交
     */
    public static Result<?> postData(String url, Map<String, ?> paramMap, String requestCharset, String responseCharset) {
        // Sends multipart/form-data, so File values in the map are uploaded as file parts.
        return postData(url, paramMap, ENCTYPE_MULTIPART_FROM_DATA, requestCharset, responseCharset);
    }

    public static Result<?> postData(String url, Map<String, ?> paramMap, String enctype, String requestCharset, String responseCharset) {
        // Wraps the encoding in a header map so the header-based overload is the only place that
        // chooses the body format.
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", enctype);
        return postData(url, paramMap, headers, requestCharset, responseCharset);
    }

    /**
     * Returns a successful Result carrying the response text only for status 200. Any other status
     * gives a false Result naming the code, and any URL, connection or I/O failure gives a false
     * Result with the exception message.
     */
    public static Result<?> postData(String url, Map<String, ?> paramMap, Map<String, String> headers, String requestCharset, String responseCharset) {
        if (StringUtils.isNullOrEmpty(requestCharset)) requestCharset = "utf-8";
        if (StringUtils.isNullOrEmpty(responseCharset)) responseCharset = "utf-8";
        // 判断URL是否为空
        if (StringUtils.isNullOrEmpty(url)) {
            Logger.write(LogLevel.Error, "Please specify the connection url");
            return new Result<>(false, "Please specify the connection url");
        }

        // The same random boundary goes into the Content-Type header and into every body
        // delimiter, so the server can split the parts.
        String BOUNDARY = UUID.randomUUID().toString();// 边界标识 随机生成
        String enctype = ENCTYPE_APPLICATION_X_WWW_FORM_URLENCODED;
        HttpURLConnection conn;

        URL u = null;
        try {
            u = new URL(url);
        } catch (MalformedURLException ex) {
            Logger.write(LogLevel.Error, String.format("Url %s format error,%s", url, ex.getMessage()));
            return new Result<>(false, ex.getMessage());
        }

        //===================建立查询到的资源的连接===================
        try {
            conn = (HttpURLConnection) u.openConnection();
            conn.setReadTimeout(60 * 1000);// 设置读取超时为60秒
            conn.setConnectTimeout(60 * 1000);// 设置链接超时为60秒
            conn.setDoInput(true);// 允许输入
            conn.setDoOutput(true);// 允许输出
            conn.setUseCaches(false); // 不允许使用缓存

            conn.setRequestProperty("connection", "keep-alive");
            conn.setRequestProperty("Charsert", "UTF-8");

            // A Content-Type entry, matched case-insensitively, is not sent as given: it only
            // selects the body format. All other headers are passed through unchanged.
            if (headers != null && headers.size() > 0) {
                for (Map.Entry<String, String> header : headers.entrySet())
                    if ("Content-Type".equalsIgnoreCase(header.getKey()))
                        enctype = header.getValue();
                    else
                        conn.setRequestProperty(header.getKey(), header.getValue());
            }

            // Only multipart/form-data, ignoring case, selects multipart. Any other value, such as
            // "application/json", ends up sent as application/x-www-form-urlencoded.
            if (ENCTYPE_MULTIPART_FROM_DATA.equalsIgnoreCase(enctype))
                conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + BOUNDARY);
            else
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // The method and all headers are fixed before connect(). The body is written
            // afterwards through getOutputStream.
            conn.setRequestMethod("POST");
            conn.connect();
            Logger.write(LogLevel.Info, String.format("Open connection to %s success", url));
        } catch (IOException ex) {
            Logger.write(LogLevel.Error, String.format("Open connection to %s failure,%s", url, ex.getMessage()));
            return new Result<>(false, ex.getMessage());
        }

        BufferedReader bufferedReader = null;
        StringBuffer sb = new StringBuffer();
        try {
            // With a null or empty map no body is written and the code goes straight to reading
            // the response.
            if (paramMap != null && paramMap.size() > 0) {
                // The same buffer serves first as the part-header buffer or url-encoded body, and
                // later as the response text. That is why it is emptied after each part and after
                // the url-encoded body is written.
                DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
                for (Map.Entry<String, ?> entry : paramMap.entrySet()) {
                    if (entry.getValue() == null) continue;
                    // 上传文件
                    if (ENCTYPE_MULTIPART_FROM_DATA.equalsIgnoreCase(enctype)) {
                        // Each part opens with "--", the boundary and CRLF.
                        sb.append(POST_PREFIX);
                        sb.append(BOUNDARY);
                        sb.append(POST_NEWLINE);

                        // File values have their bytes streamed. Any other value is written
                        // through its toString form as a text field.
                        if (entry.getValue() instanceof File) {// 文件上传的表单域
                            File file = (File) entry.getValue();

                            sb.append("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"; filename=\"" + file.getName() + "\"" + POST_NEWLINE);
                            sb.append("Content-Type: " + ENCTYPE_MULTIPART_FROM_DATA + "; charset=" + requestCharset + POST_NEWLINE);
                            sb.append(POST_NEWLINE);
                            // The part headers and the blank line are written before the file
                            // bytes, so the headers precede the content.
                            dos.write(sb.toString().getBytes());

                            InputStream is = new FileInputStream(file);
                            // Copies the file in chunks of up to 1024 bytes. len is the count
                            // actually read, so the last partial chunk is written without padding.
                            byte[] bytes = new byte[1024];
                            int len = 0;
                            // 读取文件
                            while ((len = is.read(bytes)) != -1) {
                                // 上传
                                dos.write(bytes, 0, len);
                            }
                            is.close();

                            // The CRLF ends the file content so that the next delimiter starts on
                            // its own line.
                            dos.write(POST_NEWLINE.getBytes());//write不会自动换行，需要手动换行
                        } else {// 普通表单域
                            sb.append("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + POST_NEWLINE);
                            sb.append("Content-Type: text/plain; charset=" + requestCharset + POST_NEWLINE);
                            sb.append("Content-Transfer-Encoding: 8bit" + POST_NEWLINE);
                            sb.append(POST_NEWLINE);
                            sb.append(entry.getValue());
                            sb.append(POST_NEWLINE);

                            // Text fields, headers included, are encoded with requestCharset.
                            dos.write(sb.toString().getBytes(requestCharset));
                        }
                        // Clearing the buffer stops the next part from repeating this part's
                        // headers.
                        sb.delete(0, sb.length());
                    }
                    // 普通表单域
                    else {
                        // Pairs are joined with "&" and values URL-encoded, the same way getText
                        // builds a query string.
                        if (sb.length() > 0) sb.append("&");
                        sb.append(entry.getKey() + "=" + URLEncoder.encode(entry.getValue().toString(), requestCharset));
                    }
                }
                if (ENCTYPE_MULTIPART_FROM_DATA.equalsIgnoreCase(enctype)) {
                    // The closing delimiter is "--", the boundary, "--" and CRLF. With boundary B
                    // that is "--B--\r\n".
                    dos.write((POST_PREFIX + BOUNDARY + POST_PREFIX + POST_NEWLINE).getBytes());
                } else {
                    // The url-encoded body is written in one piece after the loop. It is then
                    // cleared so that reading the response starts from an empty buffer.
                    dos.write(sb.toString().getBytes());
                    sb.delete(0, sb.length());
                }
                dos.flush();
            }

            // 读取服务器响应信息
            Logger.info(String.format("Reading %s response", url));
            // Getting the response code finishes sending the request and waits for the status
            // line.
            int responseCode = conn.getResponseCode();
            // Only 200 counts as success, so statuses such as 201 or 204 produce a false Result.
            if (responseCode == 200) {
                bufferedReader = new BufferedReader(new InputStreamReader(conn.getInputStream(), responseCharset));
                String line = "";
                String lineSeparator = System.getProperty("line.separator");
                while ((line = bufferedReader.readLine()) != null) {
                    sb.append(line);
                    sb.append(lineSeparator);
                }
                if (sb.length() > 0) {
                    // Removes the separator added after the last line, as in getText.
                    sb.delete(sb.length() - lineSeparator.length(), sb.length());
                    Logger.info(String.format("Url %s responsed:%s%s", url, lineSeparator, sb));
                }
                return new Result<>(true, "success", sb.toString());
            }
            // For a non-200 status the body is not read, and only the code is reported.
            return new Result<>(false, "服务器响应码为：" + responseCode);
        } catch (IOException ex) {
            Logger.write(LogLevel.Error, String.format("Reading %s response failure, %s", url, ex.getMessage()));
            return new Result<>(false, ex.getMessage());
        } finally {
            if (bufferedReader != null)
                try {
                    bufferedReader.close();
                } catch (IOException ex) {
                    Logger.write(LogLevel.Error, String.format("Close reader failure, %s", ex.getMessage()));
                }
        }
    }

    /**
     * Sends the text unchanged as the request body. Headers, including any Content-Type, are
     * passed through as given, and no Content-Type is added otherwise. Results follow the same
     * 200-only rule as postData.
     */
    public static Result<?> postText(String url, String json, Map<String, String> headers, String requestCharset, String responseCharset) {
        if (StringUtils.isNullOrEmpty(requestCharset)) requestCharset = "utf-8";
        if (StringUtils.isNullOrEmpty(responseCharset)) responseCharset = "utf-8";
        // 判断URL是否为空
        if (StringUtils.isNullOrEmpty(url)) {
            Logger.write(LogLevel.Error, "Please specify the connection url");
            return new Result<>(false, "Please specify the connection url");
        }

        HttpURLConnection conn;

        URL u = null;
        try {
            u = new URL(url);
        } catch (MalformedURLException ex) {
            Logger.write(LogLevel.Error, String.format("Url %s format error,%s", url, ex.getMessage()));
            return new Result<>(false, ex.getMessage());
        }

        //===================建立查询到的资源的连接===================
        try {
            conn = (HttpURLConnection) u.openConnection();
            conn.setReadTimeout(60 * 1000);// 设置读取超时为60秒
            conn.setConnectTimeout(60 * 1000);// 设置链接超时为60秒
            conn.setDoInput(true);// 允许输入
            conn.setDoOutput(true);// 允许输出
            conn.setUseCaches(false); // 不允许使用缓存

            conn.setRequestProperty("connection", "keep-alive");
            conn.setRequestProperty("Charsert", "UTF-8");
            conn.setRequestMethod("POST");

            if (headers != null && headers.size() > 0) {
                // The headers are logged as JSON at debug level before they are applied.
                Logger.debug("Request Headers : %s", Json.toJson(headers, false, true, false));//记录请求头
                for (Map.Entry<String, String> header : headers.entrySet())
                    conn.setRequestProperty(header.getKey(), header.getValue());
            }

            conn.connect();
            Logger.write(LogLevel.Info, String.format("Open connection to %s success", url));
        } catch (IOException ex) {
            Logger.write(LogLevel.Error, String.format("Open connection to %s failure,%s", url, ex.getMessage()));
            return new Result<>(false, ex.getMessage());
        }

        BufferedReader bufferedReader = null;
        StringBuffer sb = new StringBuffer();
        try {
            // The output stream is opened even when the text is empty, so that case still sends a
            // POST with an empty body.
            DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
            if (!StringUtils.isNullOrEmpty(json)) {
                // The body bytes are encoded with requestCharset.
                dos.write(json.getBytes(requestCharset));
                dos.flush();
            }
            // 读取服务器响应信息
            int responseCode = conn.getResponseCode();
            if (responseCode == 200) {
                // The reply is decoded with responseCharset, which can differ from the charset
                // used for the body.
                bufferedReader = new BufferedReader(new InputStreamReader(conn.getInputStream(), responseCharset));
                String line = "";
                String lineSeparator = System.getProperty("line.separator");
                while ((line = bufferedReader.readLine()) != null) {
                    sb.append(line);
                    sb.append(lineSeparator);
                }
                if (sb.length() > 0) {
                    sb.delete(sb.length() - lineSeparator.length(), sb.length());
                    Logger.info(String.format("Url %s responsed:%s%s", url, lineSeparator, sb));
                }
                return new Result<>(true, "success", sb.toString());
            }
            // The message carries only the status code; the error body is not read.
            return new Result<>(false, "服务器响应码为：" + responseCode);
        } catch (IOException ex) {
            Logger.write(LogLevel.Error, String.format("Reading %s response failure, %s", url, ex.getMessage()));
            return new Result<>(false, ex.getMessage());
        } finally {
            if (bufferedReader != null)
                try {
                    bufferedReader.close();
                } catch (IOException ex) {//关闭连接读取器
                    Logger.write(LogLevel.Error, String.format("Close reader failure, %s", ex.getMessage()));
                }
        }
    }

    /**
     * Returns true after the whole body has been copied into downloadFile. A bad URL or any I/O
     * failure prints a stack trace and returns false, and a file that was already created may hold
     * a partial download. No timeouts are set here.
     */
    public static boolean download(String url, String downloadFile) {
        // 构造URL
        try {
            URL myURL = new URL(url);
            // 使用openConnection来获取URL
            URLConnection conn = myURL.openConnection();
            // 设置User-Agent
            conn.setRequestProperty("User-Agent", "Mozilla/4.0(compatible;MSIE 5.0;Windows NT;DigExt)");
            // 输入流
            InputStream is = conn.getInputStream();
            // 读取初输入流的数据，放在data中
            byte[] data = new byte[1024];
            int len = 0;
            // 文件输出流
            OutputStream os = new FileOutputStream(downloadFile);
            // 开始读取
            while ((len = is.read(data)) != -1) {
                // Writes only the len bytes read in this pass, so the file gets no trailing bytes
                // left from an earlier chunk.
                os.write(data, 0, len);
            }

            // 完毕，关闭所有连接
            os.close();
            is.close();
            return true;
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Runs a sample multipart upload with one text field and one file, then logs the value
     * returned in the Result.
     */
    public static void main(String[] args) {
        // 测试上传
        String url = "http://192.168.1.188:8080/MiShu.WebSite2/test/testPost";
        // With a String and a File in the map, the body has one text part and one file part, in
        // the map's iteration order.
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("name", "新上传的文件");
        paramMap.put("file", new File("d:\\btn_title_down.png"));
        Result<?> rs = HttpRequest.postData(url, paramMap, "utf-8", "utf-8");
        Logger.debug(rs.getReturnValue());
    }

}
