package vstc.TOSG.utilss;

/** Image loader handle kept by adapters; the images themselves are shown with Universal Image Loader. */
public class AsyncImageLoader {
}
