/*
 * Form widget with three text fields and a confirm button. Confirming copies the first and third
 * field texts into string fields and builds a packet from them plus the middle field's text. The
 * constructor stores itself in the static instance that getInstance returns, so the screen built
 * last is the one returned.
 */
package unnamed;

import java.util.Random;

public final class MenuScreen extends BaseWidget
{

	public static MenuScreen instance;
	public final int titleY = 35;
	public final TextInputField hostButton;
	public final TextInputField joinButton;
	public final TextInputField backButton;
	public String nameField;
	public String passwordField;

	public MenuScreen(BaseScreen baseScreen)
	{
		screenManager = baseScreen;
		instance = this;
		positionAt(210, 147);
		hostButton = this.addTextField(74, 34, 124, 0, "", this);
		hostButton.maxLength = 16;
		joinButton = this.addTextField(74, 60, 124, 1, "", this);
		backButton = this.addTextField(74, 86, 124, 1, "", this);
		this.addLeftButton(1002, Labels.confirmLabel);
	}

	@Override
	public final void drawContent(Canvas2 canvas)
	{
		this.drawFrame(canvas, this.x, this.y, this.width, this.height, Labels.frameTitle, (byte) 2, true);
		TextRenderer font = TextRenderer.smallFont;
		String title = Labels.titles[0];
		int top = this.titleY;
		// Lines are drawn at titleY plus 10, 35 and 60, so with titleY 35 they land at 45, 70 and
		// 95.
		TextRenderer.drawPlainText(font, canvas, title, 15, top + 10, 0, -1);
        TextRenderer.drawPlainText(font, canvas, Labels.subtitle, 15, top + 35, 0, -1);
        TextRenderer.drawPlainText(font, canvas, Labels.footer, 15, top + 60, 0, -1);
	}

	@Override
	public final void onEvent(int eventId, Object source, Event2 event)
	{
	}

	public static MenuScreen getInstance()
	{
		return instance;
	}

	@Override
	public final void applyAnimationFrame(Message2 message, int x, int y)
	{
		super.applyAnimationFrame(message, x, y);
		// Only message 1002, the id given to the left button, sends anything; the superclass sees
		// every message first.
		if (message.type == 1002)
		{
			this.screenManager.refresh();
			this.screenManager.refresh();
			this.nameField = this.hostButton.text;
			this.passwordField = this.backButton.text;
			LoginScreen loginScreen = LoginScreen.instance;
			Packet packet = null;

			try
			{
				// The method reference below binds the packet stored here when it is evaluated, so
				// the thread sends that instance even if the static field changes later.
				RotatingArcAnimation.spinnerTexture = this.buildPacket();
				// with no connection yet (the login screen opens none), the stored packet goes on a new one, as the login's does
				if (!NetworkClient.getInstance().isReady())
				{
					new Thread(RotatingArcAnimation.spinnerTexture::requestSend).start();
				}
				// A second packet is built and sent on this thread, and only this one is closed in
				// finally; a null result makes send throw, and the catch handles that.
				packet = this.buildPacket();
				packet.send();
			}
			catch (Exception e)
			{
				Random random = AppUtils.random;
			}
			finally
			{
				if (packet != null)
				{
					packet.close();
				}
			}
		}
	}

	@Override
	public final void onUpdate()
	{
	}

	public final Packet buildPacket()
	{
		Packet packet = null;

		try
		{
			String name = this.nameField;
			String joinText = this.joinButton.text;
			String password = this.passwordField;
			// Write order is the name, the middle field's text, the password, then two fixed
			// integers; on an exception the packet is returned as far as it got, or null.
			packet = Packet.createTypeA((byte) -124);
			packet.writeString(name);
			packet.writeString(joinText);
			packet.writeString(password);
			GameConfig2.getInstance();
			packet.writeInt2(34);
			GameConfig2.getInstance();
			packet.writeInt2(44);
		}
		catch (Exception e)
		{
			Random random = AppUtils.random;
		}

		return packet;
	}
}
