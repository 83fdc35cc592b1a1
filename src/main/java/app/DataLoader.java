/*
 * Background task that builds Strings, whose constructor sets SplashCanvas.dataReady.
 */
package app;

final class DataLoader
implements Runnable
{
	DataLoader(SplashCanvas splashCanvas)
	{
	}

	
	public final void run()
	{
		new Strings();
	}
}
