package project.rising.ui.fragment.dataenc;

import project.rising.ui.fragment.notebook.PhotoViewerFragment;

/** The decrypted photo at the "path" extra, full screen (content type 18). */
public class PrivacyPhotoDetailFragment extends PhotoViewerFragment {
}
