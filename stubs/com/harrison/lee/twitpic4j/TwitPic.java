/*
 * Stand-in for the twitpic4j client of TwitPic, a photo service that has closed. It reads the
 * image as an upload would and keeps each post in POSTS instead of sending it.
 */
package com.harrison.lee.twitpic4j;

import com.harrison.lee.twitpic4j.exception.TwitPicException;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class TwitPic {

	public static class Post {
		public final String user;
		public final byte[] image;
		public final String message;

		Post(String user, byte[] image, String message) {
			this.user = user;
			this.image = image;
			this.message = message;
		}
	}

	/** Every post made, where a test can read it. */
	public static final List<Post> POSTS = new ArrayList<Post>();

	private final String username;
	private final String password;

	public TwitPic(String username, String password) {
		this.username = username;
		this.password = password;
	}

	public void uploadAndPost(File image, String message) throws IOException, TwitPicException {
		if (username == null || username.isEmpty() || password == null || password.isEmpty()) {
			throw new TwitPicException("user name and password are required");
		}
		if (image == null) {
			throw new IOException("no image to upload");
		}
		POSTS.add(new Post(username, Files.readAllBytes(image.toPath()), message));
	}
}
