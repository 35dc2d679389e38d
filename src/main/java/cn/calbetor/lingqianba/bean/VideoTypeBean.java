package cn.calbetor.lingqianba.bean;

import java.io.Serializable;

/**
 * A video category (栏目). Parsed by fastjson (setters) and by Gson through Retrofit
 * (field names), so both follow the JSON keys; Serializable to travel as an Intent extra.
 */
public class VideoTypeBean implements Serializable {

    private long id;
    private String name;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
