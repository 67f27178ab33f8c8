/*
 * Holds the game id given at init; the no-argument constructor leaves it "", so toString gives
 * "InitParams{gameId=}".
 */
package com.taltevel.helper.modle;

/**
 * 初始化参数
 */
public class InitParams {
    private String gameId = "";

    public InitParams() {
    }

    public InitParams(String gameId) {
        this.gameId = gameId;
    }

    @Override
    public String toString() {
        return "InitParams{gameId=" + gameId + "}";
    }
}
