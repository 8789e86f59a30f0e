/*
 * Shows one welcome slide. The layout id passed to newInstance is kept in the fragment arguments,
 * read back in onCreate, and inflated in onCreateView. For English, each of the four welcome
 * layouts has its image swapped for the English drawable. Only the fourth layout wires a button
 * that opens FrontMainActivity and closes the host. That button is visible only when the host's
 * launching intent carries a true "exist" extra.
 */
package com.aldero.main.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldero.main.view.activity.FrontMainActivity;
import com.aldero.store.R;
import com.calsanor.Constants;

public class SlideFragment extends Fragment {

    /**
     * The bundle key written by newInstance and read by onCreate; both must use the same key.
     */
    private static final String ARG_LAYOUT_RES_ID = "layoutResId";

    /**
     * Stays 0 when the fragment was created without arguments or without this key.
     */
    private int layoutResId;

    public static SlideFragment newInstance(int layoutResId) {
        SlideFragment sampleSlide = new SlideFragment();

        Bundle args = new Bundle();
        args.putInt(ARG_LAYOUT_RES_ID, layoutResId);
        sampleSlide.setArguments(args);

        return sampleSlide;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads from the arguments rather than a field set in newInstance, because the arguments
        // are what the framework restores when it rebuilds the fragment.
        if (getArguments() != null && getArguments().containsKey(ARG_LAYOUT_RES_ID)) {
            layoutResId = getArguments().getInt(ARG_LAYOUT_RES_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(layoutResId, container, false);
        // Each welcome layout has its own ImageView id, so the English image is chosen by matching
        // the layout id. For example, fragment_welcome2 puts welcome2_en into iv_install2. Any
        // other layout is left as inflated.
        if (Constants.appLanguage.equals(Constants.English)) {
            if (layoutResId == R.layout.fragment_welcome1) {
                ImageView imageView = (ImageView) view.findViewById(R.id.iv_install1);
                imageView.setImageResource(R.drawable.welcome1_en);
            } else if (layoutResId == R.layout.fragment_welcome2) {
                ImageView imageView = (ImageView) view.findViewById(R.id.iv_install2);
                imageView.setImageResource(R.drawable.welcome2_en);
            } else if (layoutResId == R.layout.fragment_welcome3) {
                ImageView imageView = (ImageView) view.findViewById(R.id.iv_install3);
                imageView.setImageResource(R.drawable.welcome3_en);
            } else if (layoutResId == R.layout.fragment_welcome4) {
                ImageView imageView = (ImageView) view.findViewById(R.id.iv_install4);
                imageView.setImageResource(R.drawable.welcome4_en);
            }
        }

        if (layoutResId == R.layout.fragment_welcome4) {
            TextView btnGoMain = (TextView) view.findViewById(R.id.btn_go_main);
            btnGoMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Finishing after startActivity removes the slides, so Back from
                    // FrontMainActivity does not return to them.
                    Intent intent = new Intent(getActivity(), FrontMainActivity.class);
                    getActivity().startActivity(intent);
                    getActivity().finish();
                }
            });

            // Defaults to false when the host intent lacks the extra, which hides the button.
            boolean exist = getActivity().getIntent().getBooleanExtra("exist", false);
            if (exist) {
                btnGoMain.setVisibility(View.VISIBLE);
                // On this path the fourth image is set again for both languages, so non-English
                // users get welcome4 explicitly.
                ImageView imageView = (ImageView) view.findViewById(R.id.iv_install4);
                if (Constants.appLanguage.equals(Constants.English)) {
                    imageView.setImageResource(R.drawable.welcome4_en);
                } else {
                    imageView.setImageResource(R.drawable.welcome4);
                }
            } else {
                btnGoMain.setVisibility(View.INVISIBLE);
            }
        }


        return view;
    }

}
