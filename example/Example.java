/*
 * Reads a JSON text from the first argument and prints it twice: first parsed into plain maps and
 * lists, then bound through a hierarchy set whose root rule fills a Book and whose level-1 rule
 * fills the Author found under the author key, each through its setters.
 */
import org.zenlevel.jsonitro.HierarchyLevel;
import org.zenlevel.jsonitro.JSON;
import org.zenlevel.jsonitro.JSONitroException;
import org.zenlevel.jsonitro.JSONitroHierarchySet;

/**
 * Prints a JSON text as maps and lists, then bound into Book and Author.
 * After the build: java -cp target/classes example/Example.java '{"title":"Dune","pages":412,"author":{"name":"Herbert"}}'
 */
public class Example {

	public static class Book {
		private String title;
		private int pages;
		private Author author;

		public void setTitle(String title){ this.title = title; }
		public void setPages(int pages){ this.pages = pages; }
		public void setAuthor(Author author){ this.author = author; }

		public String toString(){
			return "Book title=" + title + ", pages=" + pages + ", author=" + author;
		}
	}

	public static class Author {
		private String name;

		public void setName(String name){ this.name = name; }

		public String toString(){ return name; }
	}

	public static void main(String[] args){
		try{
			// With no argument, args[0] throws an index error, which the catch below does not
			// handle.
			System.out.println(new JSON().eval(args[0]));
			JSONitroHierarchySet set = new JSONitroHierarchySet();
			// The root rule is given a null key.
			set.addHierarchy(HierarchyLevel.LEVEL_0, Book.class, null);
			set.addHierarchy(HierarchyLevel.LEVEL_1, Author.class, "author");
			System.out.println(new JSON().eval(args[0], set));
		}catch(JSONitroException e){
			// Any parse or binding failure prints only its message and ends with status 1.
			System.err.println(e.getMessage());
			System.exit(1);
		}
	}
}
