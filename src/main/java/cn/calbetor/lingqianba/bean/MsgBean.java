package cn.calbetor.lingqianba.bean;

/**
 * A push or system message.
 * Parsed with fastjson from the server JSON: property names equal the JSON keys.
 */
public class MsgBean {

    private String name;//消息内容
    private String messageTime;//毫秒数字符串

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMessageTime() {
        return messageTime;
    }

    public void setMessageTime(String messageTime) {
        this.messageTime = messageTime;
    }
}
