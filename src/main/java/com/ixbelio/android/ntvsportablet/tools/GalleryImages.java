package com.ixbelio.android.ntvsportablet.tools;

import java.util.ArrayList;

/**
 * Gallery Class holds multiple images.
 * 
 */
public class GalleryImages{

    
    /**
     * Index of the last image returned; any out-of-range request resets it to 0.
     */
    private int position = 0;
    private ArrayList<String> images = new ArrayList<String>();
    
    /**
     * Add image to gallery images
     * @param image
     */
    public void addImage(String image){
        images.add(image);
    }
    
    /**
     * Get image from gallery images
     * @param pos image position in gallery images. Must start from 0!
     * @return image, null if pos < 0 or > list indexs.
     */
    public String getImage(int pos){
        String image = null;
        // Valid positions are 0..size-1.
        if(images != null && (pos+1) <= images.size() && pos >= 0){
            position = pos;
            image = images.get(pos);
        }
        else {
            position = 0;
        }
        return image;
    }
    
    /**
     * 
     * @return next position image
     */
    public String nextImage(){
        // Past the end this returns null and position falls back to 0, so the next call returns
        // index 1.
        return getImage(++position);
    }
    
    /**
     * 
     * @return previous position image
     */
    public String prevImage(){
    	// At index 0 this asks for -1, returns null and leaves position at 0.
    	return getImage(--position);
    }
    
    /**
     * 
     * @return total image count
     */
    public int getCount(){
        return images == null ? 0 : images.size();
    }
    
    /**
     * 
     * @return true if there is more images, false if not
     */
    public boolean hasNext(){
        // An empty list gives size-1 = -1, so this is false.
        return position < images.size() - 1 ? true : false;
    }
    
    /**
     * 
     * @return true if there is previous image, false if not
     */
    public boolean hasPrev(){
        return position > 0 ? true : false;
    }
	
}
