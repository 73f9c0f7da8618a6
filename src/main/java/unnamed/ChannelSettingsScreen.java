/*
 * Builds a settings window of fourteen check toggles. Eight are per-channel switches whose states
 * live in Connection.channelStates, and six are bound to GameConfig flags. The constructor fills
 * the static toggleButtons array and then calls loadChannelSettings, which installs defaults,
 * overlays the bytes saved under "chanels" and pushes the result into the check marks through
 * syncToggleStates. onEvent writes a toggled box back to its channel slot or flag, resyncs and
 * saves the channel bytes, and the default button (event 2001) resets flags and channels the same
 * way. Because the array and the loaders are static, they can run before any screen exists.
 */
package unnamed;

import java.util.Random;
import java.util.Vector;

public final class ChannelSettingsScreen extends BaseWidget
{
    public static byte[] defaultChannelOrder;

    /**
     * Slots 0 to 7 are channel toggles matching the Connection.channelStates slots, and slots 8 to
     * 13 are flag toggles (8 to flag 8, 9 to 16, 10 to 24, 11 to 1, 12 to 23, 13 to 0). The array
     * stays null until a screen is constructed, which syncToggleStates checks before touching it.
     */
    public static SwitchListItem[] toggleButtons;

    public ChannelSettingsScreen( BaseScreen gameOwner )
    {
        this.mode = (byte)2;

        this.screenManager = gameOwner;
        
        this.positionAt( 240, 196 );

        Position button = this.addRightButton( 2001, Texts.TEXT_DEFAULT );
        // Lifts the default button (event 2001) 5 px above where addRightButton placed it.
        button.setPosition( button.x, button.y - 5 );
        
        // Fourteen slots: eight channel toggles, then six flag toggles. Every event id passed to
        // addTable equals the slot it is stored in, so onEvent can index the array by event id.
        ChannelSettingsScreen.toggleButtons = new SwitchListItem[8 + 4 + 2];

        // Channel rows start at y 25 with 18 px spacing, and iterations 0 to 3 fill slots n at x
        // 20 and n+4 at x 135. Iterations 4 to 6 place slots 2n and 2n+1 from y 44+n*18, which
        // gives 116, 134 and 152.
        for ( int toggleIndex = 0; toggleIndex < 7; toggleIndex++ )
        {
            if ( toggleIndex != 3 )
            {
                if ( toggleIndex != 4 && toggleIndex != 5 && toggleIndex != 6 )
                {
                    ChannelSettingsScreen.toggleButtons[toggleIndex] = this.addTable( 20, 25 + ( toggleIndex * 18 ), toggleIndex, Texts.TEXT_TOGGLES[toggleIndex], this );
                    ChannelSettingsScreen.toggleButtons[toggleIndex + 4] = this.addTable( 135, 25 + ( toggleIndex * 18 ), toggleIndex + 4, Texts.TEXT_TOGGLES[toggleIndex + 4], this );
                }
                else
                {
                    ChannelSettingsScreen.toggleButtons[toggleIndex * 2] = this.addTable( 20, 44 + ( toggleIndex * 18 ), toggleIndex * 2, Texts.TEXT_TOGGLES[toggleIndex * 2], this );

                    if ( toggleIndex * 2 + 1 == 11 || toggleIndex * 2 + 1 == 13 )
                    {
                        // Slots 11 and 13 move up one row, so 11 lands at y 116 beside slot 8 and
                        // 13 at y 134 beside slot 10, taking the places of the hidden slots 9 and
                        // 12.
                        ChannelSettingsScreen.toggleButtons[toggleIndex * 2 + 1] = this.addTable( 135, 44 + ( ( toggleIndex - 1 ) * 18 ), toggleIndex * 2 + 1, Texts.TEXT_TOGGLES[toggleIndex * 2 + 1], this );
                    }
                    else
                    {
                        ChannelSettingsScreen.toggleButtons[toggleIndex * 2 + 1] = this.addTable( 135, 44 + ( toggleIndex * 18 ), toggleIndex * 2 + 1, Texts.TEXT_TOGGLES[toggleIndex * 2 + 1], this );
                    }

                    // Slots 9 (at 135,116) and 12 (at 20,152) are created but marked hidden, so
                    // they stay in the array for syncToggleStates and onEvent.
                    if ( toggleIndex * 2 + 1 != 9 )
                    {
                        if ( toggleIndex * 2 == 12 )
                        {
                            ChannelSettingsScreen.toggleButtons[toggleIndex * 2].hidden = true;
                        }
                    }
                    else
                    {
                        ChannelSettingsScreen.toggleButtons[toggleIndex * 2 + 1].hidden = true;
                    }
                }

                continue;
            }
            else
            {
                // Iteration 3 stores slot 7 at x 135 and slot 3 at x 20 on the row at y 79. Slot 7
                // is labelled TEXT_TOGGLES[3] and slot 3 is labelled TEXT_TOGGLES[7], while each
                // slot's event id still equals its index.
                ChannelSettingsScreen.toggleButtons[toggleIndex + 4] = this.addTable( 135, 25 + ( toggleIndex * 18 ), toggleIndex + 4, Texts.TEXT_TOGGLES[toggleIndex], this );
                ChannelSettingsScreen.toggleButtons[toggleIndex] = this.addTable( 20, 25 + ( toggleIndex * 18 ), toggleIndex, Texts.TEXT_TOGGLES[toggleIndex + 4], this );
            }
        }

        // Runs after the array is filled so that the sync inside the loader can set the new check
        // marks.
        loadChannelSettings();
    }

    /**
     * Resets channelStates to its defaults, then replaces them with the saved bytes only when
     * exactly eight were stored; a missing or differently sized record keeps the defaults. It is
     * static and can be called with no screen built, in which case syncing is skipped.
     */
    public static void loadChannelSettings()
    {
        try
        {
            defaultChannelOrder    = new byte[] { (byte)0, (byte)1, (byte)6, (byte)9, (byte)3, (byte)4, (byte)5, (byte)2 };
            // A slot holds its own index when enabled and -1 when off, so by default channels 0, 1
            // and 2 are on.
            Connection.channelStates   = new byte[] { (byte)0, (byte)1, (byte)2, (byte)-1, (byte)-1, (byte)-1, (byte)-1, (byte)-1 };

            ChannelSettingsScreen.syncToggleStates();
            
            byte[] channelData = Prefs.loadBytes( "chanels" );
            
            if ( channelData != null && channelData.length == Connection.channelStates.length )
            {
                for ( int i = 0; i < channelData.length; i++ )
                {
                    Connection.channelStates[i] = channelData[i];
                }
            }
        }
        catch ( Exception e )
        {
            Random random = AppUtils.random;
        }
        
        // The second sync shows the loaded bytes. It also runs if loading threw, showing whatever
        // states were already set.
        syncToggleStates();
    }

    /**
     * Copies state into the check marks: channel slot i is checked when channelStates[i] is not
     * negative, so a loaded byte 5 checks slot 5 and -1 clears it. Slots 8 to 13 mirror their
     * GameConfig flags. Any exception is caught and dropped.
     */
    public static void syncToggleStates()
    {
        try
        {
            if ( ChannelSettingsScreen.toggleButtons != null )
            {
                for ( int i = 0; i < Connection.channelStates.length; i++ )
                {
                    if ( ChannelSettingsScreen.toggleButtons[i] != null )
                    {
                        ChannelSettingsScreen.toggleButtons[i].checked = ( Connection.channelStates[i] > -1 );
                    }
                }

                ChannelSettingsScreen.toggleButtons[0 + 8].checked = GameConfig.getInstance().getFlag(8);
                ChannelSettingsScreen.toggleButtons[2 + 8].checked = GameConfig.getInstance().getFlag(24);
                ChannelSettingsScreen.toggleButtons[4 + 8].checked = GameConfig.getInstance().getFlag(23);
                ChannelSettingsScreen.toggleButtons[1 + 8].checked = GameConfig.getInstance().getFlag(16);
                ChannelSettingsScreen.toggleButtons[3 + 8].checked = GameConfig.getInstance().getFlag(1);
                ChannelSettingsScreen.toggleButtons[5 + 8].checked = GameConfig.getInstance().getFlag(0);
            }
        }
        catch ( Exception e )
        {
            Random random = AppUtils.random;
        }
    }

    @Override
    public final Vector getFrames()
    {
        Vector children = super.getFrames();

        children.addElement( new Message2( 0, 0, 0, this.width, this.height, this.preview, this ) );

        return children;
    }

    @Override
    public final void onEvent( int eventId, Object eventData, Event2 eventDispatcher )
    {
        if ( eventId < 8 )
        {
            // A checked channel toggle stores its own index, so checking slot 6 sets
            // channelStates[6] to 6, and unchecking stores -1.
            Connection.channelStates[eventId] = ChannelSettingsScreen.toggleButtons[eventId].checked ? (byte)eventId : (byte)-1;
        }
        else if ( eventId == 8 )
        {
            GameConfig.getInstance().setFlag(8, ChannelSettingsScreen.toggleButtons[eventId].checked);
        }
        else if ( eventId == 10 )
        {
            GameConfig.getInstance().setFlag(24, ChannelSettingsScreen.toggleButtons[eventId].checked);
        }
        else if ( eventId == 12 )
        {
            GameConfig.getInstance().setFlag(23, ChannelSettingsScreen.toggleButtons[eventId].checked);
        }
        else if ( eventId == 9 )
        {
            GameConfig.getInstance().setFlag(16, ChannelSettingsScreen.toggleButtons[eventId].checked);
        }
        else if ( eventId == 11 )
        {
            GameConfig.getInstance().setFlag(1, ChannelSettingsScreen.toggleButtons[eventId].checked);

            // Flags 1 and 0 are also shown by OptionsScreen2, so its toggles are resynced, and the
            // sound manager is switched to match the new value.
            OptionsScreen2.getInstance().syncToggleStates();

            SoundManager.getInstance().setEnabled(ChannelSettingsScreen.toggleButtons[eventId].checked);
        }
        else if ( eventId == 13 )
        {
            GameConfig.getInstance().setFlag(0, ChannelSettingsScreen.toggleButtons[eventId].checked);

            OptionsScreen2.getInstance().syncToggleStates();

            SoundManager.getInstance().setVibrateEnabled(ChannelSettingsScreen.toggleButtons[eventId].checked);
        }

        // Every event, flag events included, ends by resyncing the boxes and saving the eight
        // channel bytes that loadChannelSettings later reads back.
        syncToggleStates();

        Prefs.saveBytes( "chanels", Connection.channelStates );
    }
    
    @Override
    public final void onUpdate()
    {
    }

    @Override
    public final void applyAnimationFrame( Message2 event, int offsetX, int offsetY )
    {
        super.applyAnimationFrame( event, offsetX, offsetY );

        switch ( event.type )
        {
            case 2001 :
            {
                // restore the default channel settings
                GameConfig.getInstance().setFlag(8, true);
                GameConfig.getInstance().setFlag(16, false);
                GameConfig.getInstance().setFlag(23, false);
                GameConfig.getInstance().setFlag(24, false);

                // The reset leaves flags 1 and 0 (slots 11 and 13) unchanged. The channels return
                // to the same defaults as in loadChannelSettings and are saved at once.
                ChannelSettingsScreen.defaultChannelOrder   = new byte[] { 0, 1, 6, 9, 3, 4, 5, 2 };
                Connection.channelStates   = new byte[] { 0, 1, 2, -1, -1, -1, -1, -1 };

                syncToggleStates();

                Prefs.saveBytes( "chanels", Connection.channelStates );
            }
        }
    }

    @Override
    public final void drawContent( Canvas2 canvas )
    {
        this.drawWindowBackground( canvas );

        TextRenderer font = TextRenderer.smallFont;

        TextRenderer.drawPlainText(font, canvas, Texts.TEXT_MAIN, 20, 15, 0, -1 );
        // The second heading at y 105 sits between the last channel row (y 79) and the flag rows
        // starting at y 116.
        TextRenderer.drawPlainText(font, canvas, Texts.TEXT_SUB, 20, 105, 0, -1 );
    }
}
