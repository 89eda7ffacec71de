package game;

import javax.microedition.lcdui.Image;

/** A seat in a room, and the player in it; id -1 is an empty seat. */
public class Slot {
    public int id = -1;
    public String name = "";
    public boolean ready;
    public boolean isBot;
    public int avatar;
    public int itemSet;
    public int rank;
    public Image icon;
    /** Money for the local player, hit points for a computer player. */
    public int hp;
    public int serverIndex;
}
