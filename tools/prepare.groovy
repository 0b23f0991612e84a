// Runs in generate-sources: puts the AARs' jars on the class paths, links the parts of src/main/java that are in
// the build (pom property app.sources), makes every R class with Debian's aapt and tells Robolectric where the app is.
import java.nio.file.Files
import java.security.MessageDigest
import java.util.zip.ZipFile
import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.transform.TransformerFactory
import javax.xml.transform.dom.DOMSource
import javax.xml.transform.stream.StreamResult
import org.apache.maven.artifact.DefaultArtifact
import org.apache.maven.artifact.handler.DefaultArtifactHandler

def base = project.basedir
def out = new File(project.build.directory)
def props = project.properties

// 1. AARs: unpack, put classes.jar and libs/*.jar on the class path in the AAR's own scope.
project.setArtifactFilter({ true } as org.apache.maven.artifact.resolver.filter.ArtifactFilter)
def all = new LinkedHashSet(project.artifacts)
def handler = new DefaultArtifactHandler('jar')
handler.addedToClasspath = true
def aars = []
all.findAll { it.type == 'aar' }.each { a ->
    def dir = new File(out, "aars/${a.groupId}-${a.artifactId}-${a.version}")
    if (!new File(dir, '.done').exists()) {
        new ZipFile(a.file).withCloseable { zip ->
            zip.entries().each { e ->
                def f = new File(dir, e.name)
                if (e.directory) { f.mkdirs() } else { f.parentFile.mkdirs(); f.bytes = zip.getInputStream(e).bytes }
            }
        }
        fixValues(new File(dir, 'res'))
        new File(dir, '.done').text = ''
    }
    aars << dir
    def jars = [new File(dir, 'classes.jar')] + (new File(dir, 'libs').listFiles()?.findAll { it.name.endsWith('.jar') } ?: [])
    jars.findAll { it.exists() }.eachWithIndex { jar, i ->
        def x = new DefaultArtifact(a.groupId, a.artifactId, a.version, a.scope, 'jar', "aar$i", handler)
        x.file = jar
        all << x
    }
}
project.setResolvedArtifacts(all)

// aapt v1 refuses some newer values XML: rewrite the unpacked copies.
def fixValues(File res) {
    res.listFiles()?.findAll { it.name.startsWith('values') }?.each { d ->
        d.listFiles().findAll { it.name.endsWith('.xml') }.each { f ->
            def doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(f)
            def root = doc.documentElement
            def kids = { n -> (0..<n.childNodes.length).collect { n.childNodes.item(it) }.findAll { it.nodeType == 1 } }
            kids(root).each { e ->
                if (e.tagName in ['macro', 'overlayable', 'staging-public-group', 'public-group']) {
                    root.removeChild(e)
                } else if (e.tagName == 'id') {
                    def item = doc.createElement('item')
                    item.setAttribute('type', 'id'); item.setAttribute('name', e.getAttribute('name'))
                    root.replaceChild(item, e)
                } else if (e.tagName == 'declare-styleable') {
                    def seen = [] as Set
                    kids(e).each { attr ->
                        def name = attr.getAttribute('name')
                        if (!seen.add(name)) { e.removeChild(attr); return }
                        if (name.startsWith('android:')) {
                            attr.removeAttribute('format')
                            while (attr.firstChild) attr.removeChild(attr.firstChild)
                        }
                    }
                }
            }
            TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(f))
        }
    }
}

// 2. The parts of src/main/java that are in the build, as links to each file (links are removed, never followed).
def app = new File(out, 'generated-sources/app').toPath()
def unlink
unlink = { java.nio.file.Path p ->
    if (!Files.isSymbolicLink(p) && Files.isDirectory(p)) Files.list(p).withCloseable { it.toList() }.each { unlink(it) }
    Files.deleteIfExists(p)
}
unlink(app)
def src = new File(base, 'src/main/java').toPath()
props['app.sources'].split('\\s+').findAll { it }.each { p ->
    Files.walk(src.resolve(p)).withCloseable { it.toList() }.findAll { Files.isRegularFile(it) }.each { f ->
        def link = app.resolve(src.relativize(f).toString())
        Files.createDirectories(link.parent)
        if (!Files.exists(link, java.nio.file.LinkOption.NOFOLLOW_LINKS)) Files.createSymbolicLink(link, f)
    }
}
project.addCompileSourceRoot(new File(base, 'stubs').path)
def rDir = new File(out, 'generated-sources/r')
project.addCompileSourceRoot(rDir.path)

// 3. R for every package, with aapt, skipped when nothing it reads changed. The build switches app.debug and app.ly
// make the manifest the app runs with debuggable and the LY build.
def manifest = new File(base, 'src/main/AndroidManifest.xml')
def on = { name -> session.userProperties.getProperty(name, props[name]) == 'true' }
if (on('app.debug') || on('app.ly')) {
    def text = manifest.getText('UTF-8')
    if (on('app.debug')) text = text.replaceFirst('<application', '<application android:debuggable="true"')
    if (on('app.ly')) text = text.replace('android:name="IS_LY" android:value="false"', 'android:name="IS_LY" android:value="true"')
    manifest = new File(out, 'AndroidManifest.xml')
    if (!manifest.exists() || manifest.getText('UTF-8') != text) manifest.setText(text, 'UTF-8')
}
def res = new File(base, 'src/main/res'), assets = new File(base, 'src/main/assets')
res.mkdirs(); assets.mkdirs()
def apk = new File(out, 'resources.ap_')
def pkgs = props['r.packages'].split('\\s+').findAll { it } as Set
aars.each { d ->
    def txt = new File(d, 'R.txt')
    if (txt.exists() && txt.length() > 0) pkgs << DocumentBuilderFactory.newInstance().newDocumentBuilder()
            .parse(new File(d, 'AndroidManifest.xml')).documentElement.getAttribute('package')
}
def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors', '-M', manifest.path,
           '-I', '/usr/share/android-framework-res/framework-res.apk', '-J', rDir.path, '-F', apk.path,
           '--output-text-symbols', out.path, '-A', assets.path]
aars.each { d -> if (new File(d, 'assets').exists()) cmd += ['-A', new File(d, 'assets').path] }
cmd += ['--extra-packages', pkgs.join(':'), '-S', res.path]
aars.each { d -> if (new File(d, 'res').exists()) cmd += ['-S', new File(d, 'res').path] }
def md = MessageDigest.getInstance('SHA-256')
md.update(cmd.join(' ').bytes)
([manifest] + [res, assets].collectMany { d -> def l = []; d.eachFileRecurse { l << it }; l.sort() }).each {
    md.update("${it.path} ${it.length()} ${it.lastModified()}".bytes)
}
def hash = md.digest().encodeHex().toString()
def stamp = new File(out, 'aapt.hash')
if (!(stamp.exists() && stamp.text == hash && apk.exists())) {
    rDir.deleteDir(); rDir.mkdirs()
    def proc = cmd.execute()
    def err = new StringBuilder()
    proc.consumeProcessOutput(err, err)
    if (proc.waitFor() != 0) throw new IllegalStateException("aapt failed:\n$err")
    stamp.text = hash
}

// 4. The start (exec:exec, inheritIo) hands the program this standard input, to its end; the exec plugin would also
// read it in this JVM, taking the lines first, so this JVM reads none.
System.setIn(new ByteArrayInputStream(new byte[0]))

// 5. Robolectric: where the app is, and the android-all jar Maven resolved.
def tools = new File(project.build.testOutputDirectory, 'com/android/tools')
tools.mkdirs()
new File(tools, 'test_config.properties').text = """android_merged_manifest=${manifest.absolutePath}
android_merged_assets=${assets.absolutePath}
android_resource_apk=${apk.absolutePath}
android_custom_package=com.ralbetec.jalnoren
"""
def androidAll = all.find { it.artifactId == 'android-all' }
new File(project.build.testOutputDirectory, 'robolectric-deps.properties').text =
        "org.robolectric\\:android-all\\:${androidAll.version}=${androidAll.file.absolutePath.replace('\\', '/')}\n"
