package com.lorrino.incities.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lorrino.incities.R;
import com.lorrino.incities.ui.activity.UploadActivity;

/**
 * Preview of a text post: the "text_preview" argument on the post's background colour.
 * UploadActivity draws textView into the bitmap that is uploaded as the post's image.
 */
public class FragTextPreview extends Fragment {

    @BindView(R.id.textPreview)
    public TextView textView;
    private Unbinder unbinder;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_text_preview, container, false);
        unbinder = ButterKnife.bind(this, view);

        if (getArguments() != null) {
            textView.setText(getArguments().getString("text_preview"));
        }
        // The same colour goes to the server with the post.
        if (getActivity() instanceof UploadActivity) {
            textView.setBackgroundColor(Color.parseColor(((UploadActivity) getActivity()).textBackground));
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
