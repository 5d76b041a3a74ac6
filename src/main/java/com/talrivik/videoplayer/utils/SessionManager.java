/*
 * Keeps a list of favourite Videos as a Gson JSON array in private "VIDEO_PLAYER" preferences
 * under the key "video". Adding rewrites the whole stored array, and reading yields an empty list
 * when nothing is stored.
 */
package com.talrivik.videoplayer.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talrivik.videoplayer.DTO.Videos;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class SessionManager {
    Context context;

    private static final String PREF_NAME = "VIDEO_PLAYER";
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    int PRIVATE_MODE=Context.MODE_PRIVATE;
    /**
     * Static, so every instance sees the list from the most recent add.
     */
    public static ArrayList<Videos> favVideoList;

    public SessionManager(Context context) {
        this.context =context;
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
    }

    public void addFavVideoList(Videos videos)
    {
        // An empty stored list starts a fresh list instead of being parsed.
        if (getFavVideoList().size()>0)
        {
            Type listType = new TypeToken<ArrayList<Videos>>() {
            }.getType();
            favVideoList = new Gson().fromJson(sharedPreferences.getString("video", ""), listType);
            // No duplicate check: adding the same video twice stores it twice.
            favVideoList.add(videos);
        }
        else
        {
            favVideoList=new ArrayList<>();
            favVideoList.add(videos);

        }
        Gson gson = new Gson();
        String json = gson.toJson(favVideoList);
        // commit() writes synchronously before returning.
        editor.putString("video", json).commit();
    }

    public ArrayList<Videos> getFavVideoList()
    {
        Type listType = new TypeToken<ArrayList<Videos>>() {
        }.getType();

        // When the key is absent the null string parses to null, which becomes an empty list
        // below.
        ArrayList<Videos> videoList=new Gson().fromJson(sharedPreferences.getString("video", null), listType);
        if (videoList==null)
            videoList=new ArrayList();
        return videoList;


    }
}
