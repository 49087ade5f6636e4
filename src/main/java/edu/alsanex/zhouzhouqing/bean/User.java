/*
 * Holds a user-related server reply as plain public fields with no methods or checks: a success
 * flag and a message as strings, a detailed user record, and a short data record carrying a name
 * and a type code. Nested static classes model the nested objects; two of them declare no fields
 * at all, so nothing under those keys is kept.
 */
package edu.alsanex.zhouzhouqing.bean;

public class User {

    public String isSuccess;
    public String msg;
    public UserBean user;
    public DataBean data;

    /**
     * Flags such as is_lock, delete_mark and user_isonline are ints, while most other values, age
     * included, are kept as strings.
     */
    public static class UserBean {

        public String sys_theme;
        public String user_id;
        public String user_account;
        public String user_code;
        public String user_name;
        public String user_idcard;
        public String email;
        public String bind_email;
        public String user_pwd;
        public int user_isonline;
        public String pwd_question;
        public String pwd_question_answer;
        public int office_id;
        public int class_id;
        public int is_lock;
        public String user_age;
        public String user_sex;
        public String user_birthday;
        public String user_status;
        public String profession;
        public String title;
        public String workPlace;
        public String user_telephone;
        public String user_signature;
        public String user_photo;
        public int school_id;
        public String user_city;
        public String area_id;
        public String user_nickname;
        public String user_type_code;
        public String space_url;
        public SysUserExtendBean sysUserExtend;
        public String className;
        public String gradeName;
        public String schoolName;
        public String actorName;
        public int delete_mark;
        public String create_name;
        public CreateDateBean create_date;
        public int create_id;
        public ModifyDateBean modify_date;
        public int modity_id;


        public static class SysUserExtendBean {
        }

        /**
         * Creation time split into separate integer parts, with the full instant kept in the long
         * time field.
         */
        public static class CreateDateBean {

            public int hours;
            public int seconds;
            public int month;
            public int timezoneOffset;
            public int year;
            public int minutes;
            public long time;
            public int day;
            public int date;
        }

        public static class ModifyDateBean {
        }
    }

    public static class DataBean {

        public String user_name;
        public String type_code;
    }
}
