/*
 * Wraps Picasso behind one shared instance so screens can load an image from a URL, file or
 * resource into an ImageView with one call. Each method gets Picasso for the context and builds a
 * request with the options it needs: a placeholder, a resize with center crop or center inside, or
 * a transformation. It then ends the request with into, or with fetch to only fill the cache. No
 * state is kept between calls.
 */
package com.xs.lib.core.util.image;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;

public class ImageLoader {
    private static ImageLoader instance=new ImageLoader( );

    private ImageLoader(){}
    public static ImageLoader getInstance() {
        if(instance==null){
            synchronized (ImageLoader.class){
                if(instance==null){
                    instance=new ImageLoader();
                }
            }
        }
        return instance;
    }

    public void display(Context context, String url){
        // Preloads the image into the cache without showing it.
        Picasso p=Picasso.with(context);
        p.load(url).fetch();
    }

    /**
     * Picasso 不需要像 imageloader 一样，只需要最简单的load(),into()
     *  就可以正常加载图片
     * @param context
     * @param url
     * @param iv
     */
    public void display(Context context, String url, ImageView iv){
        Picasso p=Picasso.with(context);
        p.load(url).into(iv);
    }

    public void displayWithPlaceholder(Context context, String url, int placeHolderResId, ImageView iv){
        // CropSquareTransformation scales the image to the screen width less 10dp and keeps its
        // aspect ratio, so the ImageView gets a full-width bitmap.
        CropSquareTransformation transformation = new CropSquareTransformation(context);
        Picasso p=Picasso.with(context);
        p.load(url).placeholder(placeHolderResId).transform(transformation).into(iv);
    }

    public void displayResource(Context context, int resId, ImageView iv){
        Picasso p=Picasso.with(context);
        p.load(resId).into(iv);
    }

    public void displayFile(Context context, File file, ImageView iv){
        Picasso p=Picasso.with(context);
        p.load(file).into(iv);
    }

    public void displayFileCropped(Context context, File file, int placeHolderResId, int size, ImageView iv){
        // resize followed by centerCrop fills a size by size square and cuts off whatever
        // overflows on the longer side.
        Picasso.with(context).load(file).placeholder(placeHolderResId)
                .resize(size, size).centerCrop().into(iv);
    }

    public void displayResourceWithPlaceholder(Context context, int resId, int placeHolderResId, ImageView iv){
        Picasso.with(context).load(resId).placeholder(placeHolderResId).into(iv);
    }

    public void displayCropped(Context context, String imagePath, int placeHolderResource, int w, int h, ImageView iv){
        Picasso.with(context).load(imagePath).placeholder(placeHolderResource)
                .resize(w, h).centerCrop().into(iv);
    }

    public void displayResized(Context context, String photo, ImageView iv, int avatarSize) {
        displayResizedWithInvalidate(context, photo, iv, avatarSize, false);
    }

    public void displayResizedWithInvalidate(Context context, String photo, ImageView iv, int avatarSize, boolean invalidateCache) {
        // Evicting the URL from Picasso's memory cache first makes the load below decode the image
        // again instead of reusing a cached bitmap.
        if (invalidateCache) Picasso.with(context).invalidate(Uri.parse(photo));
        // The result is square, avatarSize on each side, centre-cropped.
        Picasso.with(context).load(photo).transform(new AvatarTransformation()).resize(avatarSize, avatarSize).centerCrop().into(iv);
    }

    public void displayInside(Context context, boolean isPhotoUrl, String photo, int placeHolderResId, int size, ImageView iv){
        RequestCreator request;
        Picasso p=Picasso.with(context);
        // isPhotoUrl chooses between loading the string as a URL and treating it as a local file
        // path.
        if (isPhotoUrl){
            request=p.load(photo);
        }else{
            request=p.load(new File(photo));
        }
        // centerInside scales the image so all of it fits in the size by size box, where
        // centerCrop would fill the box instead.
        request.placeholder(placeHolderResId).resize(size, size)
                .centerInside()
                .into(iv);
    }
}
