package game;

public final class Mixer {

  public Mixer() {}

  /**
   * Rebuild each of the five buffer entries from its level plus the master
   * gain scaled by its volume percentage.
   */
  public final void mixChannels() {

    for (int sampleIndex = 0; sampleIndex < 5; sampleIndex++) {
      shortBuffer[sampleIndex] = 0;
      shortBuffer[sampleIndex] += levels[sampleIndex];
      // Multiplying before dividing keeps precision: gain 80 at volume 25 adds 80*25/100 = 20,
      // while 7*10/100 truncates to 0.
      shortBuffer[sampleIndex] += TerrainMidlet.masterMixer.gains[sampleIndex] * volumes[sampleIndex] / 100L;
    }
  }

  /**
   * Reset all five entries in the mixer.
   */
  public final void resetMix() {
    for (int samplerIndex = 0; samplerIndex < 5; samplerIndex++) {
      shortBuffer[samplerIndex] = 0;
      volumes[samplerIndex] = 0L;
      levels[samplerIndex] = 0L;
    }
  }

  /**
   * Copy samples from another Mixer instance and apply them to this instance.
   * 
   * @param mixer
   *          The Mixer instance to grab samples from.
   */
  public final void copyFrom(Mixer mixer) {
    for (int samplesIndex = 0; samplesIndex < 5; samplesIndex++) {
      this.levels[samplesIndex] = mixer.levels[samplesIndex];
      shortBuffer[samplesIndex] = mixer.shortBuffer[samplesIndex];
      volumes[samplesIndex] = mixer.volumes[samplesIndex];
    }
  }

  /**
   * Mix interleaved level/volume pairs into the buffer, then store the even
   * values as levels and the odd values as volumes.
   * 
   * @param samples
   *          The interleaved samples to extract data from
   */
  public final void mixSamples(long samples[]) {
    int numFullTicks = 0;
    int level = 0;
    int barrierSampleIndex = 0;
    // Entry k takes the pair at 2k and 2k+1; entries beyond the pairs supplied keep their old
    // values. With an odd length, the last entry gets only its level.
    for (int i = 0; i < samples.length; i++) {
      if (i % 2 == 0) {
        shortBuffer[numFullTicks] = 0;
        shortBuffer[numFullTicks] += samples[i];
      } else {
        // Same scaling as mixChannels, but the raw sample is used because volumes is only written
        // afterwards.
        shortBuffer[numFullTicks] += TerrainMidlet.masterMixer.gains[numFullTicks] * samples[i] / 100L;
        numFullTicks++;
      }

    }
    for (int i = 0; i < samples.length; i++) {
      if (i % 2 == 0) {
        levels[level] = samples[i];
        level++;
      } else {
        volumes[barrierSampleIndex] = samples[i];
        barrierSampleIndex++;
      }
    }
  }

  /**
   * Splits ten interleaved samples into the even and odd sample arrays.
   * 
   * @param samples
   *          The interleaved samples
   */
  public final void splitSamples(long samples[]) {
    int staticSample = 0;
    int pitchOffset = 0;
    // Needs at least ten samples or indexing throws; extra samples are ignored.
    for (int i = 0; i < 10; i++) {
      if (i % 2 == 0) {
        bannerImage[staticSample] = samples[i];
        staticSample++;
      } else {
        oddSamples[pitchOffset] = samples[i];
        pitchOffset++;
      }
    }
  }
}
