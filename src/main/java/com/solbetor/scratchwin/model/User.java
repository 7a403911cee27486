/*
 * A read-only user record. SplashActivity builds it from the sign-up answer's data and DataStorage
 * keeps it as JSON, and a non-null saved user is what marks the device as registered.
 */
package com.solbetor.scratchwin.model;

/**
 * The registered user, as the server answers the sign-up.
 */
public class User {
    private String userId;
    private String refferalCode;
    private String firstName;
    private String lastName;
    private String email;

    public String getUserId() {
        return userId;
    }

    public String getRefferalCode() {
        return refferalCode;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmail() {
        return email;
    }
}
