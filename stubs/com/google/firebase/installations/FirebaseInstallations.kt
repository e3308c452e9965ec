// Stand-in for Firebase installations, whose registration with Google's servers can't be made
// here: d records the registration request and sends nothing.
package com.google.firebase.installations

/**
 * The Firebase class is obtained through getInstance(), not a public constructor.
 */
class FirebaseInstallations {
    var registrationRequests = 0

    companion object {
        @JvmStatic
        fun d(installations: FirebaseInstallations) {
            installations.registrationRequests++
        }
    }
}
