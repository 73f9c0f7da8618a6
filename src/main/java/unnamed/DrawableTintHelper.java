/*
 * Chooses tint colour lists for drawable ids, applies cached colour filters to drawables and
 * builds the three-layer star drawable used by rating bars. getTintList is the central lookup: it
 * checks single ids first, then scans the id arrays with containsId, and calls createButtonColors
 * for the button shapes. tintDrawable and createRatingDrawable are static and work on their
 * arguments alone. tintDrawable fetches its filter from DrawableCache while holding a lock on
 * ResourceManagerInternal, and createRatingDrawable loads its star images through the
 * DrawableCache instance it is given.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

import com.ixrato.gronew.R;

/**
 * Helper class for tinting drawables in different situations.
 */
public final class DrawableTintHelper
{
    public final int[] buttonDrawableIds = new int[]{ 
    	2131165260, 
    	2131165258, 
    	2131165184};
	 
	 /**
	  * getTintList gives these ids the abc_tint_btn_checkable list, but only after the single-id
	  * checks, iconIds and defaultIds have all failed to match.
	  */
	 public final int[] checkableIds = new int[] {
             (R.drawable.abc_btn_check_material), 
             (R.drawable.abc_btn_radio_material), 
             (R.drawable.abc_btn_check_material_anim), 
             (R.drawable.abc_btn_radio_material_anim)};
	 
	 /**
	  * Builds the color list for a button whose normal color is baseColor.
	  */
	 public static ColorStateList createButtonColors(Context context, int baseColor)
	  {
	    // States and colours are parallel arrays, and ColorStateList uses the first state set that
	    // matches. Disabled must therefore come before pressed and focused, and the empty state
	    // must come last as the catch-all.
	    int[][] states = new int[4][];
	    int[] colors = new int[4];
	     int highlight = ThemeUtils.getColor( context, R.attr.colorControlHighlight );

	    int disabled = ThemeUtils.getDisabledColor( context, R.attr.colorButtonNormal);

	    states[0] = ThemeUtils.disabledState;colors[0] = disabled;
	    // Pressed and focused both blend the theme highlight with baseColor. For borderless
	    // buttons baseColor is 0, so these two states come from blending the highlight with 0.
	    states[1] = ThemeUtils.pressedState;colors[1] = ColorUtils.blend(highlight, baseColor);
	    states[2] = ThemeUtils.focusedState; colors[2] = ColorUtils.blend(highlight, baseColor);
	    // An empty state set matches any state, so baseColor applies whenever the earlier entries
	    // do not.
	    states[3] = ThemeUtils.emptyState;colors[3] = baseColor;

	    ColorStateList colorList = new ColorStateList(states, colors);
	    return colorList;
	  }

  public final int[] iconIds   = new int[] {  
  	2131165208,
  	(R.drawable.abc_seekbar_tick_mark_material),
  	(R.drawable.abc_ic_menu_share_mtrl_alpha),
  	(R.drawable.abc_ic_menu_copy_mtrl_am_alpha),
  	(R.drawable.abc_ic_menu_cut_mtrl_alpha), 
  	(R.drawable.abc_ic_menu_selectall_mtrl_alpha), 
  	(R.drawable.abc_ic_menu_paste_mtrl_am_alpha)};	


	/**
     * Applies a tint to drawable.
     * @param drawable the drawable to tint; it is mutated first.
     * @param tintColor the value of the tint color to apply.
     * @param tintMode optional mode for the tint, can be left as null.
     */
	public static void tintDrawable(Drawable drawable, int tintColor, android.graphics.PorterDuff.Mode tintMode)
  {
    // The drawable is mutated before the filter is set so that other drawables sharing its
    // constant state keep their own colours.
    drawable = drawable.mutate();
    // A null mode is replaced with ResourceManagerInternal.DEFAULT_MODE, so callers may pass null.
    if (tintMode == null)
      tintMode = ResourceManagerInternal.DEFAULT_MODE;
    PorterDuffColorFilter filter;
    // The cache lookup runs while holding the ResourceManagerInternal class lock, which serialises
    // it with any other code that synchronises on that class.
    synchronized (ResourceManagerInternal.class) {
      filter = DrawableCache.getColorFilter(tintColor, tintMode);
    }
    drawable.setColorFilter(filter);
  }
	
	/**
	 * returns true if array contains an id
	 * @param array array to match the id
	 * @param id id you want to match
	 * @return true if array contains an id
	 */
	public static boolean containsId(int[] array, int id)
	{
	  // This is a linear scan. An empty array returns false at once because j starts at 0, which
	  // is not below a length of 0. For example, containsId({5, 7}, 7) fails at j = 0, matches at
	  // j = 1 and returns true.
	  int i = ( array ).length;int j = 0;

	  for (;;)
	  {
	    if (j >= i)
	      return false;
	    if (( array )[j] == id)
	      break;
	    j++;
	  }
	  return true;
	}

  public final int[] editTextIds = new int[] { 
  	2131165257, 
  	2131165259, 
  	2131165201, 
  	(R.drawable.abc_text_cursor_material), 
  	2131165254, 
  	2131165255, 
  	2131165256 };	

  public final int[] toolbarIds = new int[] {
  	2131165233, 
  	(R.drawable.abc_cab_background_internal_bg), 
  	2131165232 };

  public final int[] defaultIds = new int[] {  
  	(R.drawable.abc_tab_indicator_material), 
  	(R.drawable.abc_textfield_search_material)};


	/**
	 * The branches are tried in order and the first match wins, so an id found in more than one
	 * array takes the earliest branch. When no branch matches, the method returns null.
	 */
	public final ColorStateList getTintList(Context context, int resId)
	{
	  ColorStateList result = null;
	  if (resId == R.drawable.abc_edit_text_material)
	    result = ColorResources.getColorStateList(context, R.color.abc_tint_edittext);
	  else if (resId == 2131165250)
	    result = ColorResources.getColorStateList(context, R.color.abc_tint_switch_track);
	  else if (resId == R.drawable.abc_switch_thumb_material)
	  {
	    int[][] states = new int[3][];
	    int[] colors = new int[3];
	    ColorStateList thumbColors = ThemeUtils.getColorStateList( context, R.attr.colorSwitchThumbNormal );

	    // If the theme's thumb list is stateful, its own disabled colour and default colour are
	    // reused. Otherwise both are derived from the colorSwitchThumbNormal attribute.
	    if ((thumbColors != null) && (thumbColors.isStateful()))
	    { 
	    	
	    	// getColorForState falls back to 0 when the list has no entry for the disabled state.
	    	states[0] = ThemeUtils.disabledState;colors[0] = thumbColors.getColorForState(states[0], 0);
	      
	      // Both branches use colorControlActivated for the checked state.
	      states[1] = ThemeUtils.checkedState;colors[1] = ThemeUtils.getColor( context, R.attr.colorControlActivated );
	      
	      states[2] = ThemeUtils.emptyState;colors[2] = thumbColors.getDefaultColor(); 
	    }
	    else
	    {
	      states[0] = ThemeUtils.disabledState;colors[0] = ThemeUtils.getDisabledColor( context, R.attr.colorSwitchThumbNormal);

	      states[1] = ThemeUtils.checkedState;colors[1] = ThemeUtils.getColor( context, R.attr.colorControlActivated );

	      states[2] = ThemeUtils.emptyState;colors[2] = ThemeUtils.getColor( context, R.attr.colorSwitchThumbNormal);
	    }
	    result = new ColorStateList(states, colors);
	  } else if (resId == R.drawable.abc_btn_default_mtrl_shape) {
	    result = createButtonColors(context, ThemeUtils.getColor( context, R.attr.colorButtonNormal));
	  } else if(resId == R.drawable.abc_btn_borderless_material) {
		  // Passing 0 as the base makes the resting colour 0, and the pressed and focused colours
		  // come from blending the highlight with 0.
		  result = createButtonColors(context, 0);
	  } else if (resId == R.drawable.abc_btn_colored_material) {
		  result = createButtonColors(context, ThemeUtils.getColor( context, R.attr.colorAccent));
	  } else if ((resId == 2131165245) || (resId == R.drawable.abc_spinner_textfield_background_material)) {
	    result = ColorResources.getColorStateList(context, R.color.abc_tint_spinner);
	  } else if (containsId(iconIds, resId)) {
	    result = ThemeUtils.getColorStateList( context, R.attr.colorControlNormal);
	  } else if (containsId(defaultIds, resId)) {
	    result = ColorResources.getColorStateList(context, R.color.abc_tint_default);
	  } else if (containsId(checkableIds, resId)) {
	    result = ColorResources.getColorStateList(context, R.color.abc_tint_btn_checkable);
	  } else if (resId == R.drawable.abc_seekbar_thumb_material) {
	    result = ColorResources.getColorStateList(context, R.color.abc_tint_seek_thumb);
	  }
	  return result;
	}

	/**
	 * Creates the layered star drawable of a rating bar.
	 * @param drawableManager cache the star drawables are loaded from
	 * @param context normal context to access the resources.
	 * @param dimenId dimension resource giving the star size.
	 * @return a new LayerDrawable object.
	 */
    public static LayerDrawable createRatingDrawable(
    		DrawableCache drawableManager, 
    		Context context, 
    		int dimenId)
	{
	  Bitmap starBitmap;
	  BitmapDrawable fullStar;
	  BitmapDrawable halfStar;
	  BitmapDrawable tiledStar;
	  Bitmap halfBitmap;
	  Resources resources = context.getResources();
	  // The pixel size is used for both stars and decides whether each loaded image can be used as
	  // it is.
	  int size = resources.getDimensionPixelSize( dimenId );

	  Drawable drawable1 = drawableManager.getDrawable(context, (R.drawable.abc_star_black_48dp));
	  Drawable drawable2 = drawableManager.getDrawable(context, (R.drawable.abc_star_half_black_48dp));

	  // A BitmapDrawable that is already exactly size by size is reused. Anything else is drawn
	  // onto a new size-by-size ARGB_8888 bitmap, and Bitmap.createBitmap throws if size is 0 or
	  // less.
	  if (((drawable1 instanceof BitmapDrawable)) && (drawable1.getIntrinsicWidth() == size) && (drawable1.getIntrinsicHeight() == size))
	  {
	    fullStar = (BitmapDrawable)drawable1;
	    starBitmap = fullStar.getBitmap();
	    // tiledStar wraps the same bitmap in a separate drawable, so the REPEAT tile mode set on
	    // it does not change how fullStar draws.
	    tiledStar = new BitmapDrawable(starBitmap);
	  }
	  else
	  {
	    starBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
	    Canvas canvas = new Canvas(starBitmap);
	    drawable1.setBounds(0, 0, size , size );
	    drawable1.draw(canvas);

	    fullStar = new BitmapDrawable(starBitmap);

	    tiledStar = new BitmapDrawable(starBitmap);
	  }
	  // Horizontal repeat tiles the star across the bounds of the layer, drawing a row of stars.
	  tiledStar.setTileModeX(Shader.TileMode.REPEAT);

	  // The half star goes through the same size check, but only the full star gets a tiled copy.
	  if (((drawable2 instanceof BitmapDrawable)) && (drawable2.getIntrinsicWidth() == size) && (drawable2.getIntrinsicHeight() == size))
	  {
	    halfStar = (BitmapDrawable)drawable2;
	  }
	  else
	  {
	    halfBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
	    Canvas canvas = new Canvas(halfBitmap);
	    drawable2.setBounds(0, 0, size, size);
	    drawable2.draw(canvas);
	    halfStar = new BitmapDrawable(halfBitmap);
	  }

	  Drawable[] layers = new Drawable[3];

	  layers[0] = fullStar; layers[1] = halfStar; layers[2] = tiledStar;

	  LayerDrawable layerDrawable = new LayerDrawable( layers );

	  // The layer ids follow the array order: index 0 is the background, 1 the secondary progress
	  // and 2 the progress, which is the tiled row of full stars.
	  layerDrawable.setId(0, android.R.id.background);
	  layerDrawable.setId(1, android.R.id.secondaryProgress);
	  layerDrawable.setId(2, android.R.id.progress);

	  return layerDrawable;
	}
}
