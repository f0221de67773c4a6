/*
 * A user's profile, kept as public fields with getters so that fastjson can fill it and callers
 * can read it either way.
 */
package com.belderix.ap25.openanetwork.bean;

/** The user profile fields that OpenAPresenter.setUserInfo sends (parsed with fastjson). */
public class UserBean {

    /**
     * Any string field missing from the JSON stays null.
     */
    public String avatar;
    public String birthday;
    /**
     * sex stays 0 when the JSON lacks it; this class does not define what its codes mean.
     */
    public int sex;
    public String city;
    public String address;
    public String username;
    public String phone;
    public String email;
    public String name;
    public String company;
    public String job;

    public String getAvatar() {
        return avatar;
    }

    public String getBirthday() {
        return birthday;
    }

    public int getSex() {
        return sex;
    }

    public String getCity() {
        return city;
    }

    public String getAddress() {
        return address;
    }

    public String getUsername() {
        return username;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public String getName() {
        return name;
    }

    public String getCompany() {
        return company;
    }

    public String getJob() {
        return job;
    }
}
