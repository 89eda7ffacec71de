package game;

/** The text of an input dialog. */
public final class InputField {
    private String text = "";

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
