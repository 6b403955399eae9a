/* Replacement for the floating menu library game.happy.afloat (not served here): a button that opens a menu of entries. */
package game.happy.afloat;

public interface Listener {
    void onClickYinSi();

    void onClickMoreGame();

    void onClickAge();

    void onClickDaoJu();

    void onClickKeFu();

    void onClickBtnUser();
}
