/*
 * Holds frame state as scalar parameters, two byte flags and six parallel arrays, and deep-copies
 * it from another instance. The copy gives every array the source's primaryShorts length, then
 * hands off to copyRemainingFrom.
 */
package game;

public final class FrameData
{
    public byte secondFlag;
    public byte firstFlag;

    // Copies all state from another instance; arrays are freshly allocated and sized by the source.
    public final void copyFrom(FrameData other)
    {
        secondaryParamA = other.secondaryParamA;
        secondaryParamB = other.secondaryParamB;
        primaryParamB = other.primaryParamB;
        primaryParamA = other.primaryParamA;
        sharedParam = other.sharedParam;

        // The source's other five arrays must be at least this long, or the loop throws
        // ArrayIndexOutOfBoundsException; a null primaryShorts throws NullPointerException here.
        int length = other.primaryShorts.length;
        primaryShorts = new short[length];
        secondaryShorts = new short[length];
        primaryBytes = new byte[length];
        secondaryBytes = new byte[length];
        extraBytesA = new byte[length];
        extraBytesB = new byte[length];

        // With a length of zero the loop is skipped and all six arrays stay empty.
        for (int i = 0; i < length; i++)
        {
            primaryShorts[i] = other.primaryShorts[i];
            secondaryShorts[i] = other.secondaryShorts[i];
            primaryBytes[i] = other.primaryBytes[i];
            secondaryBytes[i] = other.secondaryBytes[i];
            extraBytesA[i] = other.extraBytesA[i];
            extraBytesB[i] = other.extraBytesB[i];
        }

        firstFlag = other.firstFlag;
        primaryState = other.primaryState;
        secondFlag = other.secondFlag;
        copyRemainingFrom(other);
    }
}
