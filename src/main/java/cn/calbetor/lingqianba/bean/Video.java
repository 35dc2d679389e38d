package cn.calbetor.lingqianba.bean;

/**
 * Row item of adapter/VideoAdapter (which nothing uses); no member is read.
 */
public class Video {
}
