/*
 * Checks the main page and the picture-set path: launch through the launcher intent, the info
 * page, a set's photo list and the workspace a picture opens. The last test rebinds the list's
 * recycled rows by hand to check that a picture loaded in the background for a row whose view has
 * since been reused is not shown in that view.
 */
package galnetia.android.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import galnetia.android.com.GlobalData;
import galnetia.android.com.MyArrayAdapter;

public class MainFlowTest extends AppTest {

	/**
	 * Resolving the launcher intent for the app's package also checks that MainPage is the
	 * launcher activity.
	 */
	static MainPage launch() throws InterruptedException {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage("galnetia.android.Activities");
		return open(launcher, MainPage.class);
	}

	@Test
	public void launcherOpensMainPageWithItsButtons() throws Exception {
		MainPage main = launch();
		// Each button must be shown, laid out with a width, and have a click listener.
		for (int id : new int[] { R.id.imgSet1Sx, R.id.imgSet1dx, R.id.imgSet2sx, R.id.imgset2dx,
				R.id.imgset3sx, R.id.imgset3dx, R.id.imgframestd, R.id.imginfo }) {
			View button = main.findViewById(id);
			assertTrue(button.isShown() && button.getWidth() > 0 && button.hasOnClickListeners());
		}
	}

	@Test
	public void infoButtonLoadsTheInfoPageAndBackReturns() throws Exception {
		MainPage main = launch();
		click(main, R.id.imginfo);
		InfoModule info = next(main, InfoModule.class);
		WebView web = (WebView) info.findViewById(R.id.webView1);
		assertEquals("http://info.example/android/infoPage_WebTESTpage.jpg", shadowOf(web).getLastLoadedUrl());
		// The page keeps a progress dialog up until its WebViewClient reports the page finished,
		// which is called here by hand.
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
		assertFalse(progress.isShowing());
		click(info, R.id.imginfoback);
		assertTrue(info.isFinishing());
	}

	static ImageView rowImage(ListView list, int child, int id) {
		return (ImageView) list.getChildAt(child).findViewById(id);
	}

	@Test
	public void setButtonListsItsRowsAndPictureOpensTheWorkspace() throws Exception {
		MainPage main = launch();
		click(main, R.id.imgSet2sx);
		SelectPhoto select = next(main, SelectPhoto.class);
		ListView list = (ListView) select.findViewById(R.id.listView1);
		assertEquals(13, list.getAdapter().getCount());
		// Pictures arrive in the background, so the test waits for row 0's right picture before
		// checking both.
		settle(() -> rowImage(list, 0, R.id.imglst2).getDrawable() != null);
		assertTrue(shows(rowImage(list, 0, R.id.imglst1).getDrawable(), R.drawable.img51));
		assertTrue(shows(rowImage(list, 0, R.id.imglst2).getDrawable(), R.drawable.img52));

		// img51 to img75 make 25 pictures: 12 full rows plus row 12, which holds only the right
		// one.
		list.setSelection(12);
		settle(() -> list.getLastVisiblePosition() == 12
				&& rowImage(list, list.getChildCount() - 1, R.id.imglst2).getDrawable() != null);
		ImageView lastLeft = rowImage(list, list.getChildCount() - 1, R.id.imglst1);
		assertNull(lastLeft.getDrawable());
		assertTrue(shows(rowImage(list, list.getChildCount() - 1, R.id.imglst2).getDrawable(), R.drawable.img75));

		rowImage(list, list.getChildCount() - 1, R.id.imglst2).performClick();
		WorkSpaceView work = next(select, WorkSpaceView.class);
		assertTrue(shows(((ImageView) work.findViewById(R.id.imgfull)).getDrawable(), R.drawable.imgfull75));
	}

	/** Lays the list out at once, as a scroll does, without running anything queued. */
	static void scrollTo(ListView list, int position) {
		// Measuring and laying out at the list's own size makes it rebind its recycled row views
		// now.
		list.setSelection(position);
		list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
		list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
	}

	@Test
	public void lateLoadForARecycledRowLandsNowhere() throws Exception {
		MainPage main = launch();
		click(main, R.id.imgSet1Sx);
		SelectPhoto select = next(main, SelectPhoto.class);
		ListView list = (ListView) select.findViewById(R.id.listView1);
		settle(() -> rowImage(list, 0, R.id.imglst1).getDrawable() != null);

		scrollTo(list, 10); // the rows' views now load rows 10 on, not cached yet
		assertNull(rowImage(list, 0, R.id.imglst1).getDrawable());
		scrollTo(list, 0); // the same views show rows 0 on again, cached: at once
		assertTrue(shows(rowImage(list, 0, R.id.imglst1).getDrawable(), R.drawable.img1));
		// The loads started for rows 10 on finish meanwhile; settle then delivers them after the
		// views show rows 0 on again, and they must not overwrite those pictures.
		Thread.sleep(300);
		settle();
		for (int child = 0; child < list.getChildCount(); child++) {
			// Element 1 of each row's globalImageList entry is the left picture expected for that
			// row.
			int[] row = (int[]) GlobalData.getInstance().globalImageList.get(list.getFirstVisiblePosition() + child);
			assertTrue(shows(rowImage(list, child, R.id.imglst1).getDrawable(), row[1]));
		}

		// One view is bound to row 6, which starts a load, then at once to row 12; row 6's late
		// picture must not land in it.
		View row = list.getChildAt(0);
		((MyArrayAdapter) list.getAdapter()).getView(6, row, list); // row 6 is not cached: it loads
		((MyArrayAdapter) list.getAdapter()).getView(12, row, list); // the last row has no left picture
		Thread.sleep(300);
		settle();
		assertNull(rowImage(list, 0, R.id.imglst1).getDrawable());
	}
}
