/*
 * A preview panel with six text fields and six step buttons. The buttons add or subtract one from
 * the three numeric fields. onUpdate parses every field into a client index, hue, background
 * colour and font name. drawContent draws either sample text in a font chosen by the font name, or
 * an icon with a rotation or colour applied. drawContent reads only what onUpdate stored, so it
 * shows the fields as they were at the last onUpdate. Parse failures are swallowed and leave the
 * -1 defaults.
 */
package unnamed;

import java.math.BigInteger;
import java.util.Vector;

public final class HuePreviewScreen extends BaseWidget {
	public TextInputField[] controls;
	/**
	 * -1 when neither the client field nor the char field parses; charMode records which field
	 * supplied the value.
	 */
	public int clientIndex;
	public boolean charMode;
	/**
	 * Either a number used as a rotation, or an ARGB colour built from hex text; -1 when unset.
	 */
	public int hueColor;
	public int fontBackColor;
	public String fontName;
	public boolean hueFromString;
	/**
	 * A match at index i selects TextRenderer.extraRenderers[i], so that array needs at least as
	 * many entries as this one.
	 */
	public final String[] hueCodes = {"90","91","92","93","94","95"};
	
	public HuePreviewScreen(BaseScreen manager)
	{
		final TextRenderer[] Font= TextRenderer.extraRenderers;
		final TextRenderer Font11 = Font[0];
		final TextRenderer Font21 = Font[1];
		TextRenderer Font31 = Font[2];
		
		try {
			this.screenManager	= manager;
			this.positionAt(320, 220);
			
			this.controls = new TextInputField[6];
			// The field order is relied on: applyAnimationFrame and onUpdate read the fields by
			// index 0 to 5.
			controls[0]	= this.addTextField(40, 45, 100, 2, "client", this);
			controls[1]	= this.addTextField(40, 70, 100, 2, "char", this); 
			controls[2]	= this.addTextField(40, 120, 100, 0, "hue color num", this);
			controls[3]	= this.addTextField(40, 145, 100, 0, "hue color string", this); 
			controls[4]	= this.addTextField(40, 95, 100, 0, "font name", this); 
			controls[5]	= this.addTextField(150, 145, 100, 0, "font name", this);
			// Limits the hex hue to six digits, which onUpdate prefixes with FF to make an opaque
			// ARGB value.
			controls[3].maxLength = 6;
			controls[4].setText("");
			controls[3].setText("");
			
			// decrement buttons
			this.addOption(160, 45, 2001, 58, "", this);
			this.addOption(160, 70, 2002, 58, "", this);
			this.addOption(160, 120, 2003, 58, "", this);
			// increment buttons
			this.addOption(180, 45, 2004, 57, "", this);
			this.addOption(180, 70, 2005, 57, "", this);
			this.addOption(180, 120, 2006, 57, "", this);
		}
		catch(Exception ex){}
	}
	
	@Override
	public final Vector getFrames()
	{
		return super.getFrames();
	}
	
	@Override
	public final void onEvent(int paramInt, Object paramObject, Event2 paramEvent) {}
	
	@Override
	public final void applyAnimationFrame(Message2 msg, int mx, int my)
	{
		try {
			int id = msg.type;
			final TextInputField[] text = this.controls;
			TextInputField a = null;
			int b = 0;
			// Ids 2001 to 2003 decrement and 2004 to 2006 increment fields 0, 1 and 2; for
			// example, id 2005 with char text "7" writes 8 back. Non-numeric text throws, and the
			// catch leaves the field unchanged.
			switch(id)
			{
				case 2001: b = (Integer.parseInt(text[0].text)-1); a = text[0]; break;
				case 2002: b = (Integer.parseInt(text[1].text)-1); a = text[1]; break;
				case 2003: b = (Integer.parseInt(text[2].text)-1); a = text[2]; break;
				case 2004: b = (Integer.parseInt(text[0].text)+1); a = text[0]; break;
				case 2005: b = (Integer.parseInt(text[1].text)+1); a = text[1]; break;
				case 2006: b = (Integer.parseInt(text[2].text)+1); a = text[2]; break;
			}
			if(a != null) { a.setNumber(b); };
		}catch(Exception ex){}
	}
	
	@Override
	public final void onUpdate()
	{
		final TextInputField[] text = this.controls;
		// Resets the defaults on every pass so that an emptied field does not keep a stale value.
		this.clientIndex   = -1;
		this.hueFromString = false;
		this.charMode      = false;
		
		try {
			int client	= Integer.parseInt(text[0].text);
			this.clientIndex = client;
		}
		catch(Exception ex){}
		
		// The char field is used only when the client field gives -1, so a client text of "-1"
		// also falls through to it.
		if(this.clientIndex == -1)
		{
			try {
				int clientChar = Integer.parseInt(text[1].text);
				this.clientIndex	= clientChar;
				this.charMode		= true;
			}
			catch(NumberFormatException ex){}
		}
		
		this.hueColor = -1;
		String hueString = text[3].text;
		
		try {
			if(hueString != null && !hueString.trim().isEmpty())
			{
				this.hueFromString = true;
				// Hex text takes precedence over the numeric field; for example, "00FF00" becomes
				// 0xFF00FF00, whose intValue is -16711936.
				this.hueColor = new BigInteger("FF" + hueString, 16).intValue();
			}
			else
			{
				this.hueColor = Integer.parseInt(text[2].text);
			}
		}
		catch(NumberFormatException ex){}
		
		// fontBackColor
		
		this.fontBackColor = -1;
		hueString = text[5].text;	
		
		try
		{
			if(hueString != null && !hueString.trim().isEmpty())
			{
				// Unlike the hue, there is no numeric fallback, so blank text leaves -1.
				this.fontBackColor = new BigInteger("FF" + hueString, 16).intValue();
			}
		}
		catch(NumberFormatException e){}
		
		this.fontName		= text[4].text.toString().trim();
	}

	@Override
	public final void drawContent(Canvas2 paramCanvas)
	{
		this.drawFrame(paramCanvas, this.x, this.y, this.width, this.height, "", (byte)20, false);
		// A non-empty font name selects the sample-text branch; otherwise the icon branch runs.
		if(this.fontName != null && this.fontName.length() > 0)
		{
			try {
				int i = 0;
				final TextRenderer renderer = null;
				TextRenderer render = renderer;
				while(i < this.hueCodes.length)
				{
					String hueCode = this.hueCodes[i];
					// Case-insensitive prefix match where the first match wins: the name "9"
					// matches "90" at index 0, and "93" picks index 3.
					if(hueCode.toLowerCase().startsWith(this.fontName.toLowerCase()))
					{
						render = TextRenderer.extraRenderers[i];
						break;
					}
					i++;	
				}
				// no matching code: nothing is drawn
				if(i >= this.hueCodes.length) {
					i = -1;
				}
				
				if(i >= 0) {					
					final TextRenderer smallFont = TextRenderer.smallFont;
					TextRenderer.drawAndMeasure(smallFont, paramCanvas, "drawRun", 60, 207, 2, -1, -0x1000000);
					TextRenderer.drawAndMeasure(smallFont, paramCanvas, "drawLight", 130, 207, 2, -1, -0x1000000);
					TextRenderer.drawAndMeasure(smallFont, paramCanvas, "drawBorderBitmap", 200, 207, 2, -1, -0x1000000);
					TextRenderer.drawStyled(render, paramCanvas, "Xin chào", 30, 190, this.hueColor, this.fontBackColor, 2);
					TextRenderer.drawStyled(render, paramCanvas, "Xin chào", 100, 190, this.hueColor, this.fontBackColor, 3);
					TextRenderer.drawFontText(render, paramCanvas, "Xin chào", 170, 190, 0, -2560, -16742145);
				}
			}catch(Exception ex){}
		}
		else
		{
			int colorEffect	= this.hueColor;
			// The hueFromString check is needed because hex "FFFFFF" also yields -1; a hue of 0,
			// or -1 from the numeric field, applies no effect.
			if(colorEffect != 0 && (colorEffect != -1 || this.hueFromString))
			{
				paramCanvas.save();
				// Numeric values from -180 to 180 rotate the canvas; larger numbers and every hex
				// colour are set as a colour instead.
				if(colorEffect <= 180 && colorEffect >= -180 && !this.hueFromString)
				{
					paramCanvas.rotate(colorEffect);
				}
				else
				{
					paramCanvas.setColor(colorEffect);
				}
			}
			
			int client = this.clientIndex;
			// A client index of 0 or below draws no icon; charMode chooses the char icon over the
			// plain one.
			if(client > 0)
			{
				if(this.charMode)
					IconRenderer.drawCharIcon(paramCanvas, client, 0, 40, 160, 20);
				else
					IconRenderer.drawIcon(paramCanvas, client, 0, 40, 160, 20);
			}
			
			// Uses the same condition as the save above, both reading the local colorEffect, so
			// each save gets exactly one restore.
			if(colorEffect != 0 && (colorEffect != -1 || this.hueFromString))
			{
				paramCanvas.restore();
			}
		}
	}
}
