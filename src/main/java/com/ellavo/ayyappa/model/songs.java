package com.ellavo.ayyappa.model;

/**
 * One row of the song list. Bundled songs play from songId (res/raw); server songs from songUrl,
 * the file name in the singer's folder and in the external files dir.
 */
public class songs {
    private String songName;
    private int songId;
    private String songUrl;

    public songs(String songName, int songId, String songUrl) {
        this.songName = songName;
        this.songId = songId;
        this.songUrl = songUrl;
    }

    public String getSongName() {
        return songName;
    }

    public int getSongId() {
        return songId;
    }

    public String getSongUrl() {
        return songUrl;
    }
}
