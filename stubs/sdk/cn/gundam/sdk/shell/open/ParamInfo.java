// Stand-in for the UC game SDK's init parameters (game id and orientation).
package cn.gundam.sdk.shell.open;

public class ParamInfo {

    private int gameId;

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public int getGameId() {
        return gameId;
    }

    /** The stand-in shows no screens, so the orientation is taken and not kept. */
    public void setOrientation(UCOrientation orientation) {
    }
}
