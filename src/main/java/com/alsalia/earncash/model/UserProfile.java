/*
 * Plain data holder for a user's name, email, phone and image, each a string with a getter and
 * setter. No checks are made, so the email is not validated here and any unset field reads as
 * null.
 */
package com.alsalia.earncash.model;

public class UserProfile {
    private String name;
    private String email;
    private String phone;
    private String image;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
