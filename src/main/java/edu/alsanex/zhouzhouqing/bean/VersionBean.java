/*
 * Plain holder for a version reply: a status code and message around data describing one release,
 * its path, checksum and version numbers.
 */
package edu.alsanex.zhouzhouqing.bean;

public class VersionBean {

    public DataBean data;
    public String msg;
    public int status;

    public static class DataBean {

        public String path;
        public String md5;
        public int versionCode;
        public String description;
        public long addTime;
        public String status;
        public String versionName;
        public int updId;
    }
}
