/*
 * Holds the games list, which Gson fills straight into the private fields by name. The field names
 * must therefore keep the JSON key spellings. A reply without games leaves getGames null, and any
 * missing number reads as 0.
 */
package com.selvevik.free.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The games list as the games server (or R.raw.game) sends it:
 * {"error_code":0,"games":[{"game_url","image_url","game_title","tag","hot","new"}]}.
 */
public class GameResponse {
    private int error_code;
    private List<GamesBean> games;

    public int getError_code() {
        return error_code;
    }

    public List<GamesBean> getGames() {
        return games;
    }

    public static class GamesBean {
        private String game_url;
        private String image_url;
        private String game_title;
        private String tag;
        private int hot;
        /**
         * The JSON key "new" is a Java keyword and cannot be a field name, so it is mapped onto
         * newX. getNewX returns it.
         */
        @SerializedName("new")
        private int newX;

        public String getGame_url() {
            return game_url;
        }

        public String getImage_url() {
            return image_url;
        }

        public String getGame_title() {
            return game_title;
        }

        public String getTag() {
            return tag;
        }

        public int getHot() {
            return hot;
        }

        public int getNewX() {
            return newX;
        }
    }
}
