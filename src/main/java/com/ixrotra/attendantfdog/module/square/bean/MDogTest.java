package com.ixrotra.attendantfdog.module.square.bean;

/**
 * A test about the dog: its name, description, picture and the page it is taken on.
 */
public class MDogTest {

    private String testName;
    private String desc;
    private String pic;
    private String url;

    public String getTestName() {
        return testName;
    }

    public String getDesc() {
        return desc;
    }

    public String getPic() {
        return pic;
    }

    public String getUrl() {
        return url;
    }
}
