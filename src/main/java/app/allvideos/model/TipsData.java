/*
 * Holds a fixed list of 24 short text tips as a static String array, indexed 0 to 23.
 */
package app.allvideos.model;

public class TipsData {

    public final static String tips[]=new String[]{"Facebook allows maximum \n7-second video as profile video.",
            "Facebook allows maximum 20-seconds for your story, whereas Instagram allows maximum 15-seconds.",
            "Instagram has 300 million daily & 800 million monthly users to post their stories.",
            "Facebook has 150 million daily & 2.2 billion monthly users to post their stories.",
            "We\u2019re continuously innovating new slides, effects, frames & filters to make your moments fascinating.",
            "Facebook post between \n1 to 3 pm & 6 to 7 pm receives more clicks than average.",
            "The best time to post pictures on Instagram is 2 am and \n5 pm, and videos in between \n9 pm to 8 am.",
            "The peak time and day to post on Instagram is Wednesday at 7 pm.",
            "Love Snapchat, Twitter or Tumblr? Post your Vimory there as well.",
            "Facebook videos uploaded on Thursday and Friday receive 18% higher engagement.",
            "Having at least 1 hashtag will get you 12.6% more engagement on Instagram.",
            "Instagram allows up to \n30 hashtags in a post.",
            "Using too many hashtags may drown out your core message on Instagram.",
            "2-7% percent of users interacting with each post, Instagram is by far the most engaged social platform for brands.",
            "" +
            "Instagram posts with a face get 38% more likes.",
            "Changing profile video at least once in a week lets you stand out from the crowd on Facebook.",
            "Connect with us from settings page anytime as we love your comments & feedbacks.",
            "Facebook receives 5.1M comments, 2.93M statuses, & 1.36M photos in every \n60 seconds.",
            "Share this app with friends & spread the love of friendship.",
            "Loving this app? Recommend others with a nice review on App Store.",
            "35 million people post on Facebook every day. Be one of them with your new profile video!",
            "Hashtag increases the chance of reaching more people; add #Vimory with your post.",
            "You can also show off on Facebook with unique Grid photo post, just download Grido app.",
            "Your positive review on app store encourages us to give more updates with new innovations."};
}
