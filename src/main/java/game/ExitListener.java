package game;

import java.io.IOException;

/** The owner sends the player on the cursor's seat out of the room. */
final class ExitListener implements Action {
    private final GameMenuProvider provider;

    ExitListener(GameMenuProvider provider) {
        this.provider = provider;
    }

    public final void tick() {
        try {
            Message m = new Message(Message.KICK);
            m.dataOut().writeByte(Room.slotIndex(provider.room));
            Session.getInstance().send(m);
        } catch (IOException e) {
        }
    }
}
