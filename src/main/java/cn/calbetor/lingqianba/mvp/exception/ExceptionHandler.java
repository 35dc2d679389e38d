/*
 * Turns any Throwable from a network call into a ResponseThrowable that carries an int code and a
 * Chinese user-facing message. handleException tests the type in a fixed order: HttpException
 * first, where the HTTP status picks the text, then ServerException, parse failures, socket, SSL
 * and EOF errors, with everything else becoming UNKNOWN. The codes come from the nested ERROR
 * constants, and the private status constants only drive the HTTP switch.
 */
package cn.calbetor.lingqianba.mvp.exception;

import com.alibaba.fastjson.JSONException;
import com.google.gson.JsonParseException;

import java.io.EOFException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.ParseException;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;

import okhttp3.ResponseBody;

import retrofit2.HttpException;

public class ExceptionHandler {
    /**
     * Values stored in ResponseThrowable.code; handleException produces only the 100x values, and
     * LOGIN_ERROR and DATA_EMPTY are not set anywhere in this class.
     */
    public class ERROR {
        /**
         * 未知错误
         */
        public static final int UNKNOWN = 1000;
        /**
         * 解析错误
         */
        public static final int PARSE_ERROR = 1001;
        /**
         * 网络错误
         */
        public static final int NETWORD_ERROR = 1002;
        /**
         * 协议出错
         */
        public static final int HTTP_ERROR = 1003;

        /**
         * 证书出错
         */
        public static final int SSL_ERROR = 1005;

        /**
         * 连接超时
         */
        public static final int TIMEOUT_ERROR = 1006;
        /**
         * 前端传递参数为空
         */
        public static final int PARSE_EmptyERROR = 1007;

        public static final int LOGIN_ERROR = -1000;

        /**
         * 数据为空报错
         */
        public static final int DATA_EMPTY = -2000;
    }

    /**
     * 请求失败
     */
    private static final int BAD_REQUEST = 400;
    /**
     * 未授权
     */
    private static final int UNAUTHORIZED = 401;
    /**
     * 禁止访问
     */
    private static final int FORBIDDEN = 403;
    /**
     * 未发现此接口
     */
    private static final int NOT_FOUND = 404;
    /**
     * QUST方法错误
     */
    private static final int BAD_PARAMETER = 405;
    /**
     * 无法使用请求的内容特性来响应请求的网页
     */
    private static final int FAIL_QUEST = 406;
    /**
     * 服务器遇到了一个未曾预料的状况，导致了它无法完成对请求的处理
     */
    private static final int INTERNAL_SERVER_ERROR = 500;
    /**
     * 作为网关或者代理工作的服务器尝试执行请求时，从上游服务器接收到无效的响应。
     */
    private static final int BAD_GATEWAY = 502;
    /**
     * 接口请求超时
     */
    private static final int REQUEST_TIMEOUT = 408;
    /**
     * 由于超载或系统维护，服务器暂时的无法处理客户端的请求。
     */
    private static final int SERVICE_UNAVAILABLE = 503;
    /**
     * 充当网关或代理的服务器，未及时从远端服务器获取请求。
     */
    private static final int GATEWAY_TIMEOUT = 504;

    private static ResponseBody responseBody;

    /**
     * Always returns and never throws. The input becomes the cause, so ex.getMessage() is the
     * cause's toString(): a ConnectException with text "refused" yields
     * "连接失败java.net.ConnectException: refused". A null input passes every instanceof test and ends
     * as "未知错误null" with code UNKNOWN.
     */
    public static ResponseThrowable handleException(Throwable e) {
        ResponseThrowable ex;
        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            // Every HttpException gets HTTP_ERROR whatever its status; the status only selects the
            // text.
            ex = new ResponseThrowable(e, ERROR.HTTP_ERROR);
            switch (httpException.code()) {
                // A 401 leaves message null, so ex.message carries no text for it.
                case UNAUTHORIZED:
                    break;
                case FORBIDDEN:
                    ex.message = "服务器错误（服务器拒绝请求）" + ex.getMessage();
                    break;
                case NOT_FOUND:
                    ex.message = "接口异常（未发现此接口）" + ex.getMessage() ;
                    break;
                case REQUEST_TIMEOUT:

                    ex.message = "接口请求超时" +  ex.getMessage() ;
                    break;
                // A 504 falls through and gets the same text as a 500.
                case GATEWAY_TIMEOUT:
                case INTERNAL_SERVER_ERROR:
                    ex.message = "服务器遇到了一个未曾预料的状况，无法完成对请求的处理" +  ex.getMessage() ;
                    break;
                // 502 and 503 share the text used for 406.
                case BAD_GATEWAY:
                case FAIL_QUEST:
                case SERVICE_UNAVAILABLE:
                    ex.message = "无法使用请求的内容特性来响应请求的网页" +  ex.getMessage() ;
                    break;
                case BAD_REQUEST:
                    ex.message = "请求出错" +  ex.getMessage() ;
                    break;
                // Any other status, including 405, which has a constant but no case, gets the
                // generic network-error text.
                default:
                    ex.message = "网络错误" +  ex.getMessage() ;  //均视为网络错误
                    break;
            }
            return ex;
        } else if (e instanceof ServerException) {    //服务器返回的错误
            // The server's own code passes through unchanged. ServerException is an inner class,
            // so creating one needs an ExceptionHandler instance.
            ServerException resultException = (ServerException) e;
            ex = new ResponseThrowable(resultException,resultException.code);
            // ServerException sets no Throwable detail message, so ex.getMessage() is just its
            // class name: code 2 with message "msg" yields
            // "msgcn.calbetor.lingqianba.mvp.exception.ExceptionHandler$ServerException".
            ex.message = resultException.message + ex.getMessage();
            return ex;
        } else if (e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof ParseException) {
            // Gson, fastjson and java.text parse failures all share PARSE_ERROR.
            ex = new ResponseThrowable(e, ERROR.PARSE_ERROR);
            ex.message = "JSON解析错误" + ex.getMessage();
            return ex;
        } else if (e instanceof ConnectException) {
            ex = new ResponseThrowable(e, ERROR.NETWORD_ERROR);
            ex.message = "连接失败" +  ex.getMessage() ;
            return ex;
        } else if (e instanceof SSLHandshakeException) {
            // This branch must stay ahead of the SSLException branch, because SSLException is its
            // superclass and would otherwise catch handshake failures.
            ex = new ResponseThrowable(e, ERROR.SSL_ERROR);
            ex.message = "证书验证失败" +  ex.getMessage() ;
            return ex;
        } else if (e instanceof SocketTimeoutException) {
            ex = new ResponseThrowable(e, ERROR.TIMEOUT_ERROR);
            ex.message = "网络请求超时" +  ex.getMessage() ;
            return ex;
        } else if (e instanceof UnknownHostException) {
            // An unknown host is reported with TIMEOUT_ERROR, the same code as the SSL branch
            // below.
            ex = new ResponseThrowable(e, ERROR.TIMEOUT_ERROR);
            ex.message = "未发现主机地址，网络中断，请检查网络状态！" +  ex.getMessage() ;
            return ex;
        } else if (e instanceof SSLException) {
            ex = new ResponseThrowable(e, ERROR.TIMEOUT_ERROR);
            ex.message = "SSL异常，网络中断，请检查网络状态！" +  ex.getMessage() ;
            return ex;
        } else if (e instanceof EOFException) {
            ex = new ResponseThrowable(e, ERROR.PARSE_EmptyERROR);
            // The prefix here is the number itself, so the text reads like
            // "1007java.io.EOFException".
            ex.message = ERROR.PARSE_EmptyERROR +  ex.getMessage() ;
            return ex;
        } else if (e instanceof NullPointerException) {
            ex = new ResponseThrowable(e, ERROR.PARSE_EmptyERROR);
            ex.message = "数据为空，显示失败" +  ex.getMessage() ;
            return ex;
        } else {
            ex = new ResponseThrowable(e, ERROR.UNKNOWN);
            ex.message = "未知错误" +  ex.getMessage() ;
            return ex;
        }
    }

    /**
     * The public code and message fields are kept apart from Throwable's detail message, which the
     * first constructor takes from the cause.
     */
    public static class ResponseThrowable extends Exception {
        public int code;
        public String message;

        public ResponseThrowable(Throwable throwable, int code) {
            super(throwable);
            this.code = code;
        }

        /**
         * Has no cause, so getMessage() returns null and only the public message field holds the
         * text.
         */
        public ResponseThrowable(String message, int code) {
            this.code = code;
            this.message = message;
        }
    }

    /**
     * 请求异常
     */
    public class ServerException extends RuntimeException {
        public int code;
        public String message;

        public ServerException(int code, String message) {
            this.code = code;
            this.message = message;
        }
    }
}
