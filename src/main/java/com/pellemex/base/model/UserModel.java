package com.pellemex.base.model;

/**
 * Answer of login, registration and profile calls. data is the user, kept as the logged-in user
 * in UserSession.
 */
public class UserModel extends HttpsResult {

    public DataModel data;

    public static class DataModel {

        public int user_Id;
        public String token;
        public String phone_Number;
        public String user_Pwd;
        public String nick_Name;
        public String head_Url;
        public String gender;
        public String user_Name;
        public String card;
        public String association_Code;
        public int login_Type;
        public int role_Id;

        public int getUser_Id() {
            return user_Id;
        }

        public String getToken() {
            return token;
        }
    }
}
