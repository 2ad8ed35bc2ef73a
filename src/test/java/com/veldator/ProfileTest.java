/*
 * Runs the profile screen and the profile editor through Robolectric. The profile is opened once
 * before any offer is used and again after one offer is used, and the user fields, the offer count
 * and which logo slots show are checked. The edit tests pick a picture by answering the
 * ACTION_PICK Intent, once with a file Uri and once with a content Uri from a provider that gives
 * no file path. They save the form and compare what the stored user then holds with what was sent.
 * A last test walks through the form's checks in the order they fire.
 */
package com.veldator;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.view.View;

import com.veldator.user.EditProfile_Activity;
import com.veldator.user.Profile_Activity;
import com.veldator.user.model.SignIn_Model;
import com.veldator.utility.Application_Utility;
import com.veldator.utility.URLs;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The profile and its editing. */
public class ProfileTest extends JobTestBase {

    @Test
    public void profileShowsTheUserAndTheLogosOfTheLastOffersUsed() throws Exception {
        SignIn_Model mUser = signIn().get(0);
        Profile_Activity mProfile = open(Profile_Activity.class, new Intent());
        answered();
        assertToast("No offers used yet.");
        // With no offers used, even the first logo slot is INVISIBLE.
        assertEquals(View.INVISIBLE, mProfile.findViewById(R.id.b_one).getVisibility());

        get(String.format(URLs.UseOffer, 2, mUser.getUser_ID()));
        // The profile is reopened so it loads again after the one offer use above. The expected
        // count of "5" rests on the seed data's offers per user.
        mProfile = open(Profile_Activity.class, new Intent());
        answered();
        assertEquals(mUser.getUser_UserName(), text(mProfile, R.id.profile_name));
        assertEquals("email-" + mUser.getUser_Email(), text(mProfile, R.id.profile_mail));
        assertEquals("ID: " + mUser.getUser_ID(), text(mProfile, R.id.profile_id));
        assertEquals("5", text(mProfile, R.id.profile_count));
        // After one use, only the first logo slot shows and the second stays INVISIBLE.
        assertEquals(View.VISIBLE, mProfile.findViewById(R.id.b_one).getVisibility());
        assertEquals(View.INVISIBLE, mProfile.findViewById(R.id.b_two).getVisibility());
    }

    @Test
    public void editedDataAndPictureReachTheServerAndTheProfile() throws Exception {
        SignIn_Model mUser = signIn().get(0);
        EditProfile_Activity mEdit = open(EditProfile_Activity.class, new Intent());
        assertEquals(mUser.getUser_UserName(), text(mEdit, R.id.ep_name));
        assertEquals(mUser.getUser_Email(), text(mEdit, R.id.up_mail));
        // The user has no phone yet, so the phone field starts empty.
        assertEquals("", text(mEdit, R.id.up_phone));

        click(mEdit, R.id.ep_img);
        // The image button must start an ACTION_PICK Intent, and that same Intent is used to hand
        // back the chosen picture.
        Intent mPick = shadowOf(mEdit).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, mPick.getAction());
        File mPicture = File.createTempFile("picture", ".png");
        // The picture is copied to a temporary file so that its bytes can later be compared with
        // the bytes the stored image URL serves.
        Files.copy(Paths.get("stubs/images/logo.png"), mPicture.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        shadowOf(mEdit).receiveResult(mPick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(mPicture)));

        type(mEdit, R.id.ep_name, "Samira");
        type(mEdit, R.id.up_pass, "secret2");
        click(mEdit, R.id.edit_done);
        assertEquals(Profile_Activity.class.getName(), next(mEdit).getComponent().getClassName());
        assertToast("Data changed successfully.");
        SignIn_Model mChanged = Application_Utility.UserSignInData.get(0);
        assertEquals("Samira", mChanged.getUser_UserName());
        // A byte-for-byte match means the picked picture reached the server unchanged, with no
        // re-encoding or resizing.
        assertArrayEquals(Files.readAllBytes(mPicture.toPath()), new URL(mChanged.getUser_Image()).openStream().readAllBytes());
    }

    /** A gallery that, like many, answers no file path for its pictures. */
    public static class Gallery extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri aUri, String[] aColumns, String aSelection, String[] aArguments, String aOrder) {
            // MatrixCursor.addRow needs one value per column, so this single null fits a query for
            // exactly one column and gives null for it, which leaves the app with no file path.
            MatrixCursor mCursor = new MatrixCursor(aColumns);
            mCursor.addRow(new Object[] { null });
            return mCursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri aUri, String aMode) throws FileNotFoundException {
            // Whatever Uri is asked for, the bytes come from the same logo file, so the picture
            // can still be read as a stream.
            return ParcelFileDescriptor.open(new File("stubs/images/logo.png"), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri aUri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri aUri, ContentValues aValues) {
            return null;
        }

        @Override
        public int delete(Uri aUri, String aSelection, String[] aArguments) {
            return 0;
        }

        @Override
        public int update(Uri aUri, ContentValues aValues, String aSelection, String[] aArguments) {
            return 0;
        }
    }

    @Test
    public void aPictureWithNoFilePathIsUploadedToo() throws Exception {
        signIn();
        // Registers Gallery under the authority "gallery", so the content Uri below resolves to
        // this provider.
        Robolectric.buildContentProvider(Gallery.class).create("gallery");
        EditProfile_Activity mEdit = open(EditProfile_Activity.class, new Intent());
        click(mEdit, R.id.ep_img);
        Intent mPick = shadowOf(mEdit).getNextStartedActivity();
        shadowOf(mEdit).receiveResult(mPick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery/images/1")));

        type(mEdit, R.id.up_pass, "secret2");
        click(mEdit, R.id.edit_done);
        assertEquals(Profile_Activity.class.getName(), next(mEdit).getComponent().getClassName());
        String mImage = Application_Utility.UserSignInData.get(0).getUser_Image();
        // The stored image must have a new .jpg name rather than the default none.jpg, which shows
        // the picture was uploaded even though no file path was known.
        assertTrue(mImage.endsWith(".jpg") && !mImage.endsWith("none.jpg"));
        assertTrue(new URL(mImage).openStream().readAllBytes().length > 0);
    }

    @Test
    public void editedFieldsAreCheckedInOrder() throws Exception {
        signIn();
        EditProfile_Activity mEdit = open(EditProfile_Activity.class, new Intent());
        // Each row holds a name, a password, a mail and the expected toast. Each row fixes the
        // field that failed in the row before it, so the checks must fire in the order username,
        // then password, then mail.
        Object[][] mCases = { { "ab", "", "not-a-mail", "Enter a valid username." },
                { "Sam", "123", "not-a-mail", "Password should be 6 characters or more." },
                { "Sam", PASSWORD, "not-a-mail", "Enter a valid mail" } };
        for (Object[] mCase : mCases) {
            type(mEdit, R.id.ep_name, (String) mCase[0]);
            type(mEdit, R.id.up_pass, (String) mCase[1]);
            type(mEdit, R.id.up_mail, (String) mCase[2]);
            click(mEdit, R.id.edit_done);
            assertToast((String) mCase[3]);
        }
    }
}
