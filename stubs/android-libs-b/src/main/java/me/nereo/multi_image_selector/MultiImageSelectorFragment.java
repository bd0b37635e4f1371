/* Stand-in for MultiImageSelector (me.nereo.multi_image_selector), not served by the registry:
 * app B uses only the Callback interface. */
package me.nereo.multi_image_selector;

import androidx.fragment.app.Fragment;

public class MultiImageSelectorFragment extends Fragment {
    public interface Callback {
        void onSingleImageSelected(String path);

        void onImageSelected(String path);

        void onImageUnselected(String path);

        void onCameraShot(java.io.File imageFile);
    }
}
