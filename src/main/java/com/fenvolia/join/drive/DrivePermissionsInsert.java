package com.fenvolia.join.drive;

/**
 * Bodies of the Drive v2 permissions.insert call that shares a file with another account.
 */
public class DrivePermissionsInsert {
    /**
     * Lets the user with that e-mail address read the file.
     */
    public static class DrivePermissionsSharefile {
        public String role = "reader";
        public String type = "user";
        public String value;

        public DrivePermissionsSharefile(String emailAddress) {
            this.value = emailAddress;
        }
    }

    public static class DrivePermissionsInsertResponse {
        public String name;
        public String emailAddress;
    }
}
