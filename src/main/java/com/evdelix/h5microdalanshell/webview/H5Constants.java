package com.evdelix.h5microdalanshell.webview;

/**
 * h5游戏常量类
 */

public class H5Constants {


    //获取h5游戏路径
    public static final String GET_H5_GAME_NAME = "http://games.example/v1/getGameUrl";

}
