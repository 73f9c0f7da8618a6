package unnamed;

/**
 * Callback that stores the loaded metadata in its host and creates the host's loader task.
 */
public final class LoaderCallback
    extends FacebookAuthHelper
{
    public final EmojiCompatProcessor host;

    public LoaderCallback( EmojiCompatProcessor controller )
    {
        super( 0 );
        host = controller;
    }

    /**
     * Called if loading fails; reports the error to the host's controller.
     *
     * @param throwable the failure
     */
    @Override
    public final void onError( final Throwable throwable )
    {
        ( ( LoadingController )host.controller ).onLoadFailed( throwable );
    }

    /**
     * Called after loading succeeded.
     *
     * @param api the loaded metadata
     */
    @Override
    public final void onSuccess( final ApiCallback api )
    {
        
        // The metadata is stored first because the loader task below is built from
        // host.metadataHolder.
        host.metadataHolder = api;

        LoaderTask onLoadedEmojiInputFilter = new LoaderTask( host.metadataHolder, new InputHandler( 0 ),
                ( ( LoadingController )host.controller ).config );
        // Both host fields are set before onLoaded is called, so the controller sees a fully
        // prepared host.
        host.emojiConfig = onLoadedEmojiInputFilter;
        ( ( LoadingController )host.controller ).onLoaded();
    }
}
