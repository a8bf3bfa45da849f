// Replacement of the Firebase Realtime Database client (a server no registry serves): answers
// from a JSON file holding the database's content. The system property "firebase.database.file"
// names the file; the default is the sample database in stubs/.
package com.google.firebase.database;

public class FirebaseDatabase {

    public static final String FILE_PROPERTY = "firebase.database.file";
    public static final String DEFAULT_FILE = "stubs/database.json";
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(System.getProperty(FILE_PROPERTY, DEFAULT_FILE), path);
    }
}
