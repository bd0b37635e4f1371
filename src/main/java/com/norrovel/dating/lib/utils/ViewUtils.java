/*
 * Static helpers for Android views and resources: click debouncing, single/double-click detection,
 * font selection by integer code, tab indicator styling, an EditText scroll check, and resource
 * lookups. Nearly all resource getters go through the App.getInstance() singleton, so App must be
 * initialised before they are called. The double-click listeners keep per-listener state in
 * anonymous classes and post a delayed Runnable on the shared App.getHandler(). Fonts for codes
 * 9–11 are cached in static fields after first load, while the setTypeface overloads load a fresh
 * asset Typeface on every call.
 */
package com.norrovel.dating.lib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.norrovel.dating.lib.R;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.config.TypefaceConfig;
import com.norrovel.dating.lib.view.CustomTextWidthColorBar;
import com.shizhefei.view.indicator.Indicator;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.slidebar.ColorBar;

public class ViewUtils implements TypefaceConfig {
	/**
	 * Static, so a single fast-click window is shared by every caller in the process, not tracked
	 * per view.
	 */
	private static long lastClickTime;

	/**
	 * A call within 400 ms of the last accepted click returns true and leaves lastClickTime
	 * unchanged, so the window runs from the last accepted click: accepted at 1000, 1300 is fast,
	 * 1450 is accepted and becomes the new base. The first call sees a huge gap from 0 and is
	 * accepted; a gap of 0 or less is also accepted.
	 */
	public synchronized static boolean isFastClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		if (timeD < 400 && timeD > 0) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	/**
	 * The result is an unchecked cast, so a wrong target type fails with ClassCastException where
	 * the caller assigns it.
	 */
	public static <T> T findViewById(Activity activity, int id) {
		return (T) activity.findViewById(id);
	}

	public static <T> T findViewById(View activity, int id) {
		return (T) activity.findViewById(id);
	}


	/**
	 * The width argument only supplies the aspect ratio, since params.width is always the screen
	 * width minus the margin. Example: if the capped screen height is 1470 px and params.width is
	 * 1040, a 800x600 source gives 1040*600/800 = 780 px (integer division).
	 */
	public static void adjustImageWidth2Height(Context context, int width, int height, View view, float margin) {
		int screenHeight = ScreenUtils.getScreenHeight(context) - ScreenUtils.dip2px(context, 150);
		width = (width == 0) ? (ScreenUtils.getScreenWidth(context) - ScreenUtils.dip2px(context, margin)) : width;
		height = (height == 0) ? screenHeight : height;

		height = screenHeight < height ? screenHeight : height;
		ViewGroup.LayoutParams params = view.getLayoutParams();
		params.width = ScreenUtils.getScreenWidth(context) - ScreenUtils.dip2px(context, margin);
		params.height = (params.width * height) / width;
		if (params.height > screenHeight) {
			params.height = screenHeight;
		}
		view.setLayoutParams(params);
	}

	/**
	 * Every tap reports a single click at once; a second tap within 200 ms also reports a double
	 * click, so a double tap yields two singles plus one double.
	 */
	public static void registerOnlyDoubleClickListener(View view, final OnDoubleClickListener listener) {
		if (listener == null || view == null) return;
		view.setOnClickListener(new View.OnClickListener() {
			private boolean waitDouble = true;
			private static final int DOUBLE_CLICK_TIME = 200;
			// Runs only when no second tap arrives in time and re-arms the listener for the next
			// pair.
			private Runnable r = new Runnable() {
				@Override
				public void run() {
					if (!waitDouble) {
						waitDouble = true;
					}
				}
			};

			@Override
			public void onClick(View view) {
				listener.OnSingleClick(view);
				if (waitDouble) {
					waitDouble = false;
					App.getHandler().postDelayed(r, DOUBLE_CLICK_TIME);
				} else {
					waitDouble = true;
					// Cancelling the pending reset keeps it from firing after the state was
					// already reset here.
					App.getHandler().removeCallbacks(r);
					listener.OnDoubleClick(view);
				}
			}
		});
	}

	/**
	 * The single click is deferred by 200 ms and dropped if a second tap arrives first, so a
	 * double tap reports only OnDoubleClick; a third tap starts a new cycle.
	 */
	public static void registerDoubleClickListener(View view, final OnDoubleClickListener listener) {
		if (listener == null || view == null) return;
		view.setOnClickListener(new View.OnClickListener() {
			private boolean waitDouble = true;
			private static final int DOUBLE_CLICK_TIME = 200;
			private Runnable r = new Runnable() {
				@Override
				public void run() {
					if (!waitDouble) {
						waitDouble = true;
						// view here is the parameter given at registration, not the onClick
						// argument.
						listener.OnSingleClick(view);
					}
				}
			};

			@Override
			public void onClick(View view) {
				if (waitDouble) {
					waitDouble = false;
					App.getHandler().postDelayed(r, DOUBLE_CLICK_TIME);
				} else {
					waitDouble = true;
					App.getHandler().removeCallbacks(r);
					listener.OnDoubleClick(view);
				}
			}
		});
	}

	/**
	 * Both overloaded registration methods call back through this interface, differing only in
	 * when OnSingleClick fires.
	 */
	public interface OnDoubleClickListener {
		void OnDoubleClick(View view);

		void OnSingleClick(View view);
	}

	/**
	 * Codes 0–8 are mapped and any other code keeps Typeface.DEFAULT; codes 1 and 7 load the same
	 * asset.
	 */
	public static void setTypeface(Context context, int typeface, TextView textView) {
		Typeface typefaceEntry = Typeface.DEFAULT;
		if (typeface == 0) {
			typefaceEntry = Typeface.DEFAULT;
		} else if (typeface == 1) {
			typefaceEntry = Typeface.createFromAsset(context.getAssets(), "fonts/AvenirLTStd-Roman.ttf");
		} else if (typeface == 2) {
			typefaceEntry = Typeface.SANS_SERIF;
		} else if (typeface == 3) {
			typefaceEntry = Typeface.SERIF;
		} else if (typeface == 4) {
			typefaceEntry = Typeface.createFromAsset(
					context.getAssets(), "fonts/AvenirLTStd-Book.ttf");
		} else if (typeface == 5) {
			typefaceEntry = Typeface.createFromAsset(
					context.getAssets(), "fonts/AvenirLTStd-Light.ttf");
		} else if (typeface == 6) {
			typefaceEntry = Typeface.createFromAsset(
					context.getAssets(), "fonts/AvenirLTStd-Medium.ttf");
		} else if (typeface == 7) {
			typefaceEntry = Typeface.createFromAsset(context.getAssets(), "fonts/AvenirLTStd-Roman.ttf");
		} else if (typeface == 8) {
			typefaceEntry = Typeface.createFromAsset(context.getAssets(), "fonts/AvenirLTStd-Heavy.ttf");
		}
		textView.setTypeface(typefaceEntry);
	}

	/**
	 * Same mapping as the TextView overload but ends at code 7, so code 8 gives Typeface.DEFAULT
	 * here.
	 */
	public static void setTypeface(Context context, int typeface, Button button) {
		Typeface typefaceEntry = Typeface.DEFAULT;
		if (typeface == 0) {
			typefaceEntry = Typeface.DEFAULT;
		} else if (typeface == 1) {
			typefaceEntry = Typeface.createFromAsset(context.getAssets(), "fonts/AvenirLTStd-Roman.ttf");
		} else if (typeface == 2) {
			typefaceEntry = Typeface.SANS_SERIF;
		} else if (typeface == 3) {
			typefaceEntry = Typeface.SERIF;
		} else if (typeface == 4) {
			typefaceEntry = Typeface.createFromAsset(
					context.getAssets(), "fonts/AvenirLTStd-Book.ttf");
		} else if (typeface == 5) {
			typefaceEntry = Typeface.createFromAsset(
					context.getAssets(), "fonts/AvenirLTStd-Light.ttf");
		} else if (typeface == 6) {
			typefaceEntry = Typeface.createFromAsset(
					context.getAssets(), "fonts/AvenirLTStd-Medium.ttf");
		} else if (typeface == 7) {
			typefaceEntry = Typeface.createFromAsset(context.getAssets(), "fonts/AvenirLTStd-Roman.ttf");
		}
		button.setTypeface(typefaceEntry);
	}

	/**
	 * Lazily filled caches for getTypeface, one per font and shared by all callers once loaded.
	 */
	private static Typeface avenirnext_bold = null;
	private static Typeface avenirnext_medium = null;
	private static Typeface avenirnext_regular = null;

	/**
	 * Only codes 9–11 are handled; other codes return Typeface.DEFAULT. Any exception while
	 * loading is swallowed, DEFAULT is returned and the cache stays null, so the next call tries
	 * the asset again.
	 */
	public static Typeface getTypeface(Context context, int typeface) {
		Typeface typefaceEntry = Typeface.DEFAULT;
		try {
			if (typeface == 9) {
				if (avenirnext_bold == null) {
					avenirnext_bold = Typeface.createFromAsset(context.getAssets(), "fonts/AvenirNextBold.ttf");
				}
				typefaceEntry = avenirnext_bold;
			} else if (typeface == 10) {
				if (avenirnext_medium == null) {
					avenirnext_medium = Typeface.createFromAsset(context.getAssets(), "fonts/avenirnext-medium.ttf");
				}
				typefaceEntry = avenirnext_medium;
			} else if (typeface == 11) {
				if (avenirnext_regular == null) {
					avenirnext_regular = Typeface.createFromAsset(context.getAssets(), "fonts/avenirnextregular.ttf");
				}
				typefaceEntry = avenirnext_regular;
			}
		} catch (Exception e) {
		}
		return typefaceEntry;
	}


	/**
	 * On each page change the previous tab's tvSubTab gets the normal colour and the current one
	 * the selected colour; tabs whose item view is null are skipped.
	 */
	public static IndicatorViewPager.OnIndicatorPageChangeListener getOnIndicatorPageChangeListener(final IndicatorViewPager mIndicatorViewPager) {
		return new IndicatorViewPager.OnIndicatorPageChangeListener() {
			@Override
			public void onIndicatorPageChange(int preItem, int currentItem) {
				Indicator indicator = mIndicatorViewPager.getIndicatorView();
				if (indicator != null) {
					if (indicator.getItemView(preItem) != null) {
						((TextView) findViewById(indicator.getItemView(preItem), R.id.tvSubTab)).setTextColor(getColor(R.color.tool_bar_tab_text_normal_color));
					}
				}
				if (indicator != null) {
					if (indicator.getItemView(currentItem) != null) {
						((TextView) findViewById(indicator.getItemView(currentItem), R.id.tvSubTab)).setTextColor(getColor(R.color.tool_bar_tab_text_selected_color));
					}
				}
			}
		};
	}


	/**
	 * getIdentifier returns 0 when no resource of that name and type exists in the app package.
	 */
	public static int getResId(String variableName, String resourseType) {
		return App.getInstance().getResources().getIdentifier(variableName, resourseType, App.getInstance().getPackageName());
	}


	/**
	 * Uses the theme text colour and the indicator height dimension as defaults for the
	 * two-argument overload.
	 */
	public static ColorBar getColorBar(Indicator indicator) {
		return new CustomTextWidthColorBar(App.getInstance(), indicator, getColor(R.color.text_theme), getDimensionPixelSize(R.dimen.indicator_height));
	}

	public static ColorBar getColorBar(Indicator indicator, int color, int height) {
		return new CustomTextWidthColorBar(App.getInstance(), indicator, color, height);
	}

	/**
	 * Only styles the given tab as selected with the bold font; it does not reset the other tabs.
	 */
	public static void setSelectTab(IndicatorViewPager viewPager, int pos) {
		Indicator indicator = viewPager.getIndicatorView();
		if (indicator != null) {
			View view = indicator.getItemView(pos);
			if (view != null && findViewById(view, R.id.tvSubTab) != null) {
				TextView view1 = findViewById(view, R.id.tvSubTab);
				view1.setTextColor(getColor(R.color.tool_bar_tab_text_selected_color));
				view1.setTypeface(ResourcesCompat.getFont(App.getInstance(), R.font.mm_avenirnext_bold));
			}
		}
	}

	/**
	 * Silently does nothing when the indicator, the item view or its tvSubTab is missing.
	 */
	public static void setTabText(IndicatorViewPager viewPager, int pos, String text) {
		Indicator indicator = viewPager.getIndicatorView();
		if (indicator != null) {
			View view = indicator.getItemView(pos);
			if (view != null && findViewById(view, R.id.tvSubTab) != null) {
				TextView view1 = findViewById(view, R.id.tvSubTab);
				view1.setText(text);
			}
		}
	}

	public static void setTabText(IndicatorViewPager viewPager, int pos, int textRes) {
		setTabText(viewPager, pos, getString(textRes));
	}


	/**
	 * Must run after the text has been laid out, since getLayout() is null before that. Example:
	 * content 500 px, visible 300 px gives a difference of 200; scrollY 0 returns true because 0 <
	 * 199, and any scrollY above 0 also returns true. Content shorter than the view gives a
	 * negative difference and false at scrollY 0.
	 */
	public static boolean canVerticalScroll(EditText editText) {

		//滚动的距离
		int scrollY = editText.getScrollY();
		//contentHeight + paddingTop + paddingBottom = height + 滚动需要移动的距离
		//控件内容的总高度
		int scrollRange = editText.getLayout().getHeight();
		//控件实际显示的高度
		int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();

		//控件内容总高度与实际显示高度的差值
		int scrollDifference = scrollRange - scrollExtent;

		if (scrollDifference == 0) {
			return false;
		}

		return (scrollY > 0) || (scrollY < scrollDifference - 1);
	}


	public static int getInteger(int resId) {
		return App.getInstance().getResources().getInteger(resId);
	}

	public static String getString(int resId) {
		return App.getInstance().getResources().getString(resId);
	}

	public static String[] getStringArray(int resId) {
		return App.getInstance().getResources().getStringArray(resId);
	}

	public static String getString(int resId, Object... formarts) {
		Resources resources = App.getInstance().getResources();
		Object[] result = new Object[formarts.length];
		int index = 0;
		// Example: an Integer string resource id such as 0x7F0E0012 is replaced by its text, while
		// 5 is passed on as 5; null and non-Integer values, including Long, pass through
		// unchanged.
		for (Object formart : formarts) {
			if (formart instanceof Integer) {
				Integer integer = (Integer) formart;
				// values above this base are treated as string resource ids
				if (integer > 0x7F000000) {
					result[index] = getString(integer);
				} else {
					result[index] = formart;
				}
			} else {
				result[index] = formart;
			}
			index++;
		}
		// String.format here uses the default locale for numbers and dates.
		return String.format(resources.getString(resId), result);
	}


	public static int getColor(int resId) {
		return ContextCompat.getColor(App.getInstance(), resId);
	}

	/**
	 * Returns 0 when no drawable has that name.
	 */
	public static int getResourceIDByName(String name) {
		Resources resources = App.getInstance().getResources();
		return resources.getIdentifier(name, "drawable", App.getInstance().getPackageName());
	}

	public static ColorStateList getColorStateList(int resId) {
		return ContextCompat.getColorStateList(App.getInstance(), resId);
	}


	public static Drawable getDrawable(int resId) {
		return ContextCompat.getDrawable(App.getInstance(), resId);
	}

	public static String getDrawableUri(int resId) {
		return "android.resource://" + App.getInstance().getPackageName() + "/drawable/" + resId;
	}

	public static int getDimensionPixelSize(int resId) {
		return App.getInstance().getResources().getDimensionPixelSize(resId);
	}

	public static boolean getBoolean(int resId) {
		return App.getInstance().getResources().getBoolean(resId);
	}

	public static float getDensity() {
		return App.getInstance().getResources().getDisplayMetrics().density;
	}


	/**
	 * BitmapFactory.decodeResource returns null when the resource cannot be decoded as a bitmap.
	 */
	public static Bitmap getBitmap(int resId) {
		return BitmapFactory.decodeResource(App.getInstance().getResources(), resId);
	}

	public static Drawable getBlackWhiteDrawable(int resId) {
		// mutate() gives this drawable its own state so the colour filter does not grey out other
		// drawables loaded from the same resource.
		Drawable drawable = ContextCompat.getDrawable(App.getInstance(), resId).mutate();
		ColorMatrix cm = new ColorMatrix();
		// Saturation 0 removes all colour, leaving a greyscale image.
		cm.setSaturation(0);
		ColorMatrixColorFilter cf = new ColorMatrixColorFilter(cm);
		drawable.setColorFilter(cf);
		return drawable;
	}

}
