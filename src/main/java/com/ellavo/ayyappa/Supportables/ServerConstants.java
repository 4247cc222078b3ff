/*
 * Holds the intent extra key for a download URL, a service code, and the web-service and song base
 * addresses that the adapter joins with a folder name and an encoded file name.
 */
package com.ellavo.ayyappa.Supportables;

public class ServerConstants {
    public static final String URL = "url";


    public class ServiceCode{
        public static final int SONGLIST = 101;
    }

    public class serverUrl{
        public static final String BASEURL = "http://media-host.example/demoserver/SuperAudio/Ayyappa/webservices/";
        public static final String SONGLIST = BASEURL+"getSongList.php";
        /**
         * The adapter appends DEVI_NAME, a slash and the encoded file name to this base.
         */
        public static final String SONG_BASEURL = "http://media-host.example/media-host.example/ftp_user/SuperAudio/Ayyappan/";
    }
}
