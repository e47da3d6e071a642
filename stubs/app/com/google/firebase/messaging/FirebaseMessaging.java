// Stand-in for Firebase's FirebaseMessaging (Firebase can't be had here): only named as a field type.
package com.google.firebase.messaging;

public class FirebaseMessaging {
}
