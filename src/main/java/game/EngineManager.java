/*
 * Lazily creates one shared manager whose update, reset and refresh calls each forward to its held
 * engine.
 */
package game;

public final class EngineManager implements
		Lifecycle {
	private Engine engine;
	private static EngineManager instance;
	public static boolean initialized = false;
	public static Object lock = new Object();

	public static EngineManager getInstance() {

		// The first call builds the instance, and every later call returns that same object.
		if (instance == null)
			instance = new EngineManager();
		return instance;
	}

	@Override
	public final void update() {
		engine.update();

	}

	@Override
	public final void reset() {
		engine.reset();
	}

	public final void refresh() {
		engine.refresh();
	}

}
