package galnetia.android.Activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import galnetia.android.com.GlobalData;

/**
 * Frame studio start screen with two frame-set buttons and a back button. Each set button puts
 * its frames in GlobalData.frames and then opens FrameWorkSpace, which lists them.
 */
public class FrameModule extends Activity implements OnClickListener {

	// The frames f1 to f31 (there is no f23), two sets of 15 in number order.
	private final Integer[] FRAMES1 = { R.drawable.f1, R.drawable.f2, R.drawable.f3,
			R.drawable.f4, R.drawable.f5, R.drawable.f6, R.drawable.f7, R.drawable.f8,
			R.drawable.f9, R.drawable.f10, R.drawable.f11, R.drawable.f12, R.drawable.f13,
			R.drawable.f14, R.drawable.f15 };
	/**
	 * Both sets hold 15 frames, so FrameWorkSpace always lists 15 rows whichever set is chosen.
	 */
	private final Integer[] FRAMES2 = { R.drawable.f16, R.drawable.f17, R.drawable.f18,
			R.drawable.f19, R.drawable.f20, R.drawable.f21, R.drawable.f22, R.drawable.f24,
			R.drawable.f25, R.drawable.f26, R.drawable.f27, R.drawable.f28, R.drawable.f29,
			R.drawable.f30, R.drawable.f31 };

	ImageView frameBack;
	ImageView frameSet1;
	ImageView frameSet2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frame);

		frameBack = (ImageView) findViewById(R.id.imgframeback);
		frameSet1 = (ImageView) findViewById(R.id.framesetimg1);
		frameSet2 = (ImageView) findViewById(R.id.framesetimg2);
		frameBack.setOnClickListener(this);
		frameSet1.setOnClickListener(this);
		frameSet2.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == frameBack) {
			// Nothing else runs for the back button, since it matches neither set button below.
			onBackPressed();
		}
		if (v == frameSet1 || v == frameSet2) {
			// This must be set before the start below, because the next screen lists whatever
			// frames holds when it opens. The array itself is handed over.
			GlobalData.getInstance().frames = (v == frameSet1) ? FRAMES1 : FRAMES2;
			// The screen is started by action name, so the manifest's intent filter decides which
			// activity answers.
			Intent intent = new Intent("galnetia.android.Activities.FrameWorkSpace");
			startActivity(intent);
		}
	}
}
