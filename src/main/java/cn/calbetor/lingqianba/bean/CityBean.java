package cn.calbetor.lingqianba.bean;

/**
 * A city (cityQuery).
 * Parsed with fastjson from the server JSON: property names equal the JSON keys.
 */
public class CityBean {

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
